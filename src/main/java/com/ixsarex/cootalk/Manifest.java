package com.ixsarex.cootalk;

public final class Manifest {
	
    /**
     * Holds the custom permission name string used for C2D messaging.
     */
    public final static class permission {
        /** Permission required for C2D messaging. */
        public final static String C2D_MESSAGE =  "com.solmevan.start.permission.C2D_MESSAGE" ;
    }
}
