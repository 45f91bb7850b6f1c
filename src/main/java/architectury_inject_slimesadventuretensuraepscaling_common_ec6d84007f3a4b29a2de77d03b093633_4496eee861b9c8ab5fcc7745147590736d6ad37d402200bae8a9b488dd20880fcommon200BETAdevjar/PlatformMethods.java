/*
 * Reports the loader this build targets as a fixed string, always the value fabric.
 */
package architectury_inject_slimesadventuretensuraepscaling_common_ec6d84007f3a4b29a2de77d03b093633_4496eee861b9c8ab5fcc7745147590736d6ad37d402200bae8a9b488dd20880fcommon200BETAdevjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
