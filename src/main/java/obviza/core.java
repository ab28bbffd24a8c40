/*
 * Gives Java a class whose main method and Object methods forward to functions in the Clojure
 * namespace obviza.core. Class initialization interns each var, then loads the namespace so its
 * definitions bind them. Each method reads its var on every call and falls back to Object's
 * behaviour if the var is unbound or nil.
 */
package obviza;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

public class core {
    private static final Var mainVar;
    private static final Var equalsVar;
    private static final Var toStringVar;
    private static final Var hashCodeVar;
    private static final Var cloneVar;

    static {
        mainVar = Var.internPrivate("obviza.core", "-main");
        equalsVar = Var.internPrivate("obviza.core", "-equals");
        toStringVar = Var.internPrivate("obviza.core", "-toString");
        hashCodeVar = Var.internPrivate("obviza.core", "-hashCode");
        cloneVar = Var.internPrivate("obviza.core", "-clone");
        // The load runs once, during class initialization, before any method here can be called.
        RT.var("clojure.core", "load").invoke("/obviza/core");
    }

    // Each method delegates to the Clojure function when it is defined, otherwise to Object's behaviour.
    public Object clone() throws CloneNotSupportedException {
        Object f = cloneVar.isBound() ? cloneVar.get() : null;
        return f != null ? ((IFn) f).invoke(this) : super.clone();
    }

    public int hashCode() {
        Object f = hashCodeVar.isBound() ? hashCodeVar.get() : null;
        // The function must return a Number; a Long is narrowed by intValue.
        return f != null ? ((Number) ((IFn) f).invoke(this)).intValue() : super.hashCode();
    }

    public String toString() {
        Object f = toStringVar.isBound() ? toStringVar.get() : null;
        return f != null ? (String) ((IFn) f).invoke(this) : super.toString();
    }

    public boolean equals(Object x) {
        Object f = equalsVar.isBound() ? equalsVar.get() : null;
        // The function must return a Boolean, or the cast fails.
        return f != null ? ((Boolean) ((IFn) f).invoke(this, x)).booleanValue() : super.equals(x);
    }

    public static void main(String[] args) {
        var fn = mainVar.isBound() ? mainVar.get() : null;
        if (fn != null) {
            ((IFn) fn).applyTo(RT.seq(args));
        } else {
            throw new UnsupportedOperationException("obviza.core/-main not defined");
        }
    }
}
