/*
 * Checks that obviza.core hands main and its Object methods to namespace Vars: an unbound -main
 * throws, while unbound Object methods keep Object's behaviour. Each test that rebinds a Var
 * restores it in a finally block, so no test depends on run order.
 */
package obviza;

import static org.junit.Assert.*;

import clojure.lang.*;
import java.io.StringWriter;
import org.junit.Test;

public class coreTest {
    // Creating it loads the namespace, so each test meets its Vars as the program does.
    private final core a = new core();

    private static Var var(String name) {
        return RT.var("obviza.core", name);
    }

    @Test
    public void mainPrintsArgumentsOnOneLine() {
        StringWriter out = new StringWriter();
        // Binds *out* for this thread only, so printed text lands in the writer, and the pop in
        // finally restores it.
        Var.pushThreadBindings(RT.map(RT.OUT, out));
        try {
            core.main(new String[] {"hello", "world"});
        } finally {
            Var.popThreadBindings();
        }
        assertEquals("hello world\n", out.toString());
    }

    @Test
    public void mainWithoutMainFnThrows() {
        Var main = var("-main");
        // Keeps the root so the finally block can rebind it for later tests.
        Object fn = main.getRawRoot();
        main.unbindRoot();
        try {
            core.main(new String[0]);
            fail();
        } catch (UnsupportedOperationException e) {
            assertEquals("obviza.core/-main not defined", e.getMessage());
        } finally {
            main.bindRoot(fn);
        }
    }

    @Test
    public void objectBehaviourWhenUndefined() {
        assertEquals(System.identityHashCode(a), a.hashCode());
        assertTrue(a.equals(a));
        assertFalse(a.equals(new core()));
        assertTrue(a.toString().startsWith("obviza.core@"));
        assertThrows(CloneNotSupportedException.class, a::clone);
    }

    @Test
    public void callsNamespaceFunctionsWhenDefined() throws Exception {
        Var constantly = RT.var("clojure.core", "constantly");
        // The long 2^32 + 1 keeps only its low 32 bits as an int, so hashCode yields 1.
        var("-hashCode").bindRoot(constantly.invoke(4294967297L));
        // A nil result cannot become a boolean, so equals throws.
        var("-equals").bindRoot(constantly.invoke(null));
        var("-toString").bindRoot(constantly.invoke("obviza"));
        // clone passes the object itself, so the result is a one-item vector holding it.
        var("-clone").bindRoot(RT.var("clojure.core", "vector"));
        try {
            assertEquals(1, a.hashCode());
            assertThrows(NullPointerException.class, () -> a.equals(a));
            assertEquals("obviza", a.toString());
            assertEquals(RT.vector(a), a.clone());
        } finally {
            for (String name : new String[] {"-hashCode", "-equals", "-toString", "-clone"})
                var(name).unbindRoot();
        }
    }
}
