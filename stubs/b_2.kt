// Stand-in for the support library's array map (shortened name): a plain mutable map.
package a.b.j.j

class b_2<K, V> : HashMap<K, V>()
