// Stand-in for the maker's common library: an installed app as the home-app query lists it.
package com.cleanmaster.model;

public final class AppEntry {
    public static final int TYPE_SYSTEM = 1;
    public static final int TYPE_UPDATED_SYSTEM = 2;
    public static final int TYPE_USER = 3;

    public String[] packageNames;
    public int type;
}
