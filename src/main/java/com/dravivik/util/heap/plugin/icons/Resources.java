/*
 * Builds classpath resource paths for three PNG icons by prefixing each file name with one shared
 * package directory.
 */
package com.dravivik.util.heap.plugin.icons;

public class Resources {

    private static final String PATH = "/com/dravivik/util/heap/plugin/icons/";

    public static final String CRATE_REFRESH_ICON16_PNG = PATH + "crate-refresh_icon16.png";
    public static final String HEAP_MANAGER_ICON16_PNG = PATH + "heap_manager_icon16.png";
    public static final String MEMORY_MONITOR_ICON16_PNG = PATH + "memory_monitor_icon16.png";

}
