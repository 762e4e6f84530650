package us.renbenix.image.effect;

/**
 * A parameter whose no-effect value turns the effect off, such as a filter's opacity (type
 * "NoEffectItem").
 */
public class NoEffectItem extends ParamItem {
}
