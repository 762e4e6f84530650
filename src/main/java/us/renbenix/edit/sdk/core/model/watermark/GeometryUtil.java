package us.renbenix.edit.sdk.core.model.watermark;

/**
 * 点、线之间的计算工具类
 */
public class GeometryUtil {
    /**
     * 根据两点坐标，求点a和点b之间的距离
     *
     * @param x1 the x coordinate of a
     * @param y1 the y coordinate of a
     * @param x2 the x coordinate of b
     * @param y2 the y coordinate of b
     * @return result 距离
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    /**
     * 获取两点之间构成的角度
     *
     * @return 角度（度）
     */
    public static int angle(float cx, float cy, float x, float y) {
        // Degrees from (cx,cy) to (x,y), truncated to int. Example: dx 1, dy -1 gives 315. With dx
        // 0 the result is 90 or -90, never 270.
        float dx = (x - cx);
        float dy = (y - cy);
        double tan = Math.abs(dy / dx);
        double rad = 0;
        if (dx != 0f) {
            if (dx > 0) {
                rad = dy >= 0 ? Math.atan(tan) : 2 * Math.PI - Math.atan(tan);
            } else {
                rad = dy >= 0 ? Math.PI - Math.atan(tan) : Math.PI + Math.atan(tan);
            }
        } else {
            rad = dy >= 0 ? Math.PI / 2.0f : -Math.PI / 2.0f;
        }
        return (int) (Math.toDegrees(rad));
    }
}
