/*
 * Parses point overrides written as id=points and chooses how many points an entity is worth.
 */
package vn.velvivex;

public final class PointRules {
    public record Override(String id, int points) {}
    /**
     * Returns null unless there is exactly one '=', a lowercase namespaced id and an integer 0 to
     * 1000000; " minecraft:zombie = 5 " gives ("minecraft:zombie", 5).
     */
    public static Override parse(String value) { if(value==null)return null; String[] p=value.split("=",-1); if(p.length!=2)return null;String id=p[0].trim(); if(!id.matches("[a-z0-9_.-]+:[a-z0-9_./-]+"))return null; try{int points=Integer.parseInt(p[1].trim()); return points<0||points>1000000?null:new Override(id,points);}catch(NumberFormatException ignored){return null;} }
    /**
     * Disabled wins over an override, which wins over the boss or normal value.
     */
    public static int resolve(boolean disabled, Integer override, boolean boss, int bossPoints, int normal) { if(disabled)return 0;if(override!=null)return override;return boss?bossPoints:normal; }
}
