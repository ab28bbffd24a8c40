(ns obviza.core
  (:gen-class))

(defn -main [& args]
  (apply println args))
