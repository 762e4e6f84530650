package us.renbenix.image.effect;

/**
 * A float parameter (type "FloatItem").
 */
public class FloatItem extends ParamItem {
}
