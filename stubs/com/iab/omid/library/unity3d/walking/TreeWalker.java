// Stand-in for OMID's (Unity build) TreeWalker (not served here): only the members this app calls.
// a hands out its walker, whose b is one walk of the view tree; here it counts the walks.
package com.iab.omid.library.unity3d.walking;

public class TreeWalker {
    public static final class Walker {
        private int walks;

        public synchronized void b() { walks++; }

        public synchronized int getWalks() { return walks; }
    }

    private final Walker walker = new Walker();

    public static Walker a(TreeWalker treeWalker) { return treeWalker.walker; }
}
