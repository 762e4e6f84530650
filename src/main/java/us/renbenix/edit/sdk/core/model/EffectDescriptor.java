package us.renbenix.edit.sdk.core.model;

import java.util.HashMap;
import java.util.Map;

/**
 * One effect as the renderer runs it: its commands, parameters, texture and display information.
 */
public class EffectDescriptor {
    public String key;
    public String packageKey;
    public String gpuCmd;
    public String preCmd;
    public String cpuCmd;
    public int livePreview = Integer.MAX_VALUE;
    public int timeLevel = Integer.MAX_VALUE;
    public Map<String, EffectParam> paramMap = new HashMap<String, EffectParam>();
    public TextureConfig texture;
    public PGEftDispInfo displayInfo;
}
