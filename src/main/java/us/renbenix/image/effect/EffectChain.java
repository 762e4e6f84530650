/*
 * Keeps a set of image effects, one slot per EffectType, and hands them to PGEditCoreAPI to
 * render, preview or write a file. setEffect puts each effect in a slot chosen by its runtime
 * class. render, preview and the make overloads then clear the core API and add every filled slot
 * in index order, adding a PGNormalEffect when no slot is filled. parseConfig fills slots from a
 * JSON configuration and returns any WaterMark it builds. toJson walks the slots to produce a JSON
 * description with a watermark entry appended. All methods share the single effects array, and
 * getEffects hands out that array itself, so writes through it change the chain.
 */
package us.renbenix.image.effect;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.edit.sdk.core.IPGEditCallback;
import us.renbenix.edit.sdk.core.PGEditCoreAPI;
import us.renbenix.edit.sdk.core.effect.PGAbsEffect;
import us.renbenix.edit.sdk.core.effect.PGAdvanceEffect;
import us.renbenix.edit.sdk.core.effect.PGAdvanceHSLHighlightShadowEffect;
import us.renbenix.edit.sdk.core.effect.PGCircleTiltShiftEffect;
import us.renbenix.edit.sdk.core.effect.PGEnhanceEffect;
import us.renbenix.edit.sdk.core.effect.PGFastSharpenEffect;
import us.renbenix.edit.sdk.core.effect.PGFilterEffect;
import us.renbenix.edit.sdk.core.effect.PGLineTiltShiftEffect;
import us.renbenix.edit.sdk.core.effect.PGNormalEffect;
import us.renbenix.edit.sdk.core.effect.PGPortraitEffect;
import us.renbenix.edit.sdk.core.effect.PGTestEffect;
import us.renbenix.edit.sdk.core.effect.PGVignetteEffect;
import us.renbenix.edit.sdk.core.effect.PGWatermarkEffect;
import us.renbenix.edit.sdk.core.model.PGEftDispInfo;
import us.renbenix.edit.sdk.core.model.PGEftPkgDispInfo;
import us.renbenix.edit.sdk.core.model.watermark.WaterMark;

public class EffectChain {
    // 效果链中各类特效的位置
    public enum EffectType {
        /**
         * Constants are listed in the order the render paths add effects to the core API, because
         * each loop walks the array from index 0. Inserting or reordering constants changes that
         * order and shifts the ordinals that getEffect, removeEffect and any stored index rely on.
         */
        TiltShift,          // 0
        EnhanceSkin,        // 1
        EnhanceHdr,         // 2
        Sharpen,            // 3
        Filter,             // 4
        AdvanceBase,        // 5
        AdvanceHSL,          // 6
        AdvanceVignette,    // 7
        /**
         * No setEffect branch targets this slot or Frame, so these two are filled only by writing
         * into the array returned by getEffects.
         */
        Lighting,           // 8
        Frame,              // 9    边框
        WaterMark,          // 10    水印
    }

    /**
     * One entry per EffectType ordinal, where null means the slot is empty. The length is fixed at
     * construction to EffectType.values().length, 11 here, and never changes.
     */
    private PGAbsEffect[] effects;

    public EffectChain() {
        // Every slot starts null, so a fresh chain renders with only the PGNormalEffect fallback.
        effects = new PGAbsEffect[EffectType.values().length];
    }

    /**
     * Clears whatever the core API held, so effects from an earlier call never carry over, then
     * adds the given slots and skips nulls. num counts filled slots only to decide whether the
     * fallback is needed; for example, a chain holding just a filter gives num 1 and no fallback.
     * preview and the make overloads repeat this same sequence inline, so a change here must be
     * made in every copy.
     */
    private void renderEffects(PGEditCoreAPI editCoreAPI, PGAbsEffect[] effects, Bitmap origin, Rect originRect, IPGEditCallback callback) {
        editCoreAPI.clearEffect();
        int num = 0;
        for (PGAbsEffect effect : effects) {
            if (effect != null) {
                num++;
                editCoreAPI.addEffect(effect);
            }
        }
        // 如果当前没有任何特效，设置Normal为默认特效
        if (num == 0) {
            // The core API was just cleared, so without this it would hold no effect at all; the
            // render call therefore always has at least one effect.
            editCoreAPI.addEffect(new PGNormalEffect());
        }
        // Any exception from the core API is printed and swallowed, so this method returns
        // normally and the caller gets no exception.
        try {
            editCoreAPI.render(origin, originRect, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 图片最终渲染，能力中心自动处理当前工程的效果参数
     */
    public void render(PGEditCoreAPI editCoreAPI, Bitmap origin,Rect originRect) {
        render(editCoreAPI, origin, originRect, null);
    }

    /**
     * 图片最终渲染，能力中心自动处理当前工程的效果参数
     */
    public void render(PGEditCoreAPI editCoreAPI, Bitmap origin,Rect originRect, IPGEditCallback callback) {
        // Reads the live array at call time, so slot changes made since an earlier render are
        // applied.
        renderEffects(editCoreAPI, getEffects(), origin, originRect, callback);
    }

    /**
     * 图片预览
     */
    public void preview(PGEditCoreAPI editCoreAPI, Bitmap origin, IPGEditCallback callback) {
        // Same gathering as renderEffects, but always over the full chain from getEffects;
        // clearing first drops whatever an earlier render or make call left in the core API.
        editCoreAPI.clearEffect();
        int num = 0;
        for (PGAbsEffect effect : getEffects()) {
            if (effect != null) {
                num++;
                editCoreAPI.addEffect(effect);
            }
        }
        // 如果当前没有任何特效，设置Normal为默认特效
        if (num == 0) {
            editCoreAPI.addEffect(new PGNormalEffect());
        }
        try {
            editCoreAPI.preview(origin, 0, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes an image from srcPath to savePath with the full chain applied, forwarding side and
     * quility to the core API's five-argument make. The call passes quility before side, the
     * reverse of this method's parameter order, so changing the order in only one of the two
     * places would mix the two values up.
     */
    public void make(PGEditCoreAPI editCoreAPI, String srcPath, String savePath, int side, int quility, IPGEditCallback callback) {
        editCoreAPI.clearEffect();
        int num = 0;
        for (PGAbsEffect effect : getEffects()) {
            if (effect != null) {
                num++;
                editCoreAPI.addEffect(effect);
            }
        }
        // 如果当前没有任何特效，设置Normal为默认特效
        if (num == 0) {
            editCoreAPI.addEffect(new PGNormalEffect());
        }
        try {
            editCoreAPI.make(srcPath, savePath, quility, side, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 图片制作
     * @param editCoreAPI 能力中心对象
     * @param srcPath 图片源文件路径
     * @param savePath 保存图片文件路径
     * @param quility 保存图片质量
     * @param callback 制作图片回调
     */
    public void make(PGEditCoreAPI editCoreAPI, String srcPath, String savePath, int quility, IPGEditCallback callback) {
        // Same gathering as renderEffects; this overload forwards quality but no side value.
        editCoreAPI.clearEffect();
        int num = 0;
        for (PGAbsEffect effect : getEffects()) {
            if (effect != null) {
                num++;
                editCoreAPI.addEffect(effect);
            }
        }
        // 如果当前没有任何特效，设置Normal为默认特效
        if (num == 0) {
            editCoreAPI.addEffect(new PGNormalEffect());
        }
        try {
            editCoreAPI.make(srcPath, savePath, quility, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 图片制作
     * @param editCoreAPI 能力中心对象
     * @param srcPath 图片源文件路径
     * @param savePath 保存图片文件路径
     * @param callback 制作图片回调
     */
    public void make(PGEditCoreAPI editCoreAPI, String srcPath, String savePath, IPGEditCallback callback) {
        editCoreAPI.clearEffect();
        int num = 0;
        for (PGAbsEffect effect : getEffects()) {
            if (effect != null) {
                num++;
                editCoreAPI.addEffect(effect);
            }
        }
        // 如果当前没有任何特效，设置Normal为默认特效
        if (num == 0) {
            editCoreAPI.addEffect(new PGNormalEffect());
        }
        try {
            // 0 goes into the same position that the overload above fills with quility, so this
            // call does what make(editCoreAPI, srcPath, savePath, 0, callback) does.
            editCoreAPI.make(srcPath, savePath, 0, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores an effect in the slot chosen by its runtime class and replaces whatever that slot
     * held, so setting a second filter discards the first. The tests run top to bottom and the
     * first match wins, which decides the slot if an object is an instance of more than one listed
     * class. A null, or an effect of any other class, matches no branch and changes nothing;
     * parseConfig relies on this when it passes null for entries it skips.
     */
    public void setEffect(PGAbsEffect effect) {
		if (effect instanceof PGFilterEffect) {
			effects[EffectType.Filter.ordinal()] = effect;
		} else if (effect instanceof PGVignetteEffect) {
			effects[EffectType.AdvanceVignette.ordinal()] = effect;
		} else if (effect instanceof PGAdvanceHSLHighlightShadowEffect) {
			effects[EffectType.AdvanceHSL.ordinal()] = effect;
		} else if (effect instanceof PGAdvanceEffect) {
			effects[EffectType.AdvanceBase.ordinal()] = effect;
		} else if (effect instanceof PGEnhanceEffect) {
			effects[EffectType.EnhanceHdr.ordinal()] = effect;
		} else if (effect instanceof PGPortraitEffect) {
			effects[EffectType.EnhanceSkin.ordinal()] = effect;
		} else if (effect instanceof PGFastSharpenEffect) {
			effects[EffectType.Sharpen.ordinal()] = effect;
		} else if (effect instanceof PGCircleTiltShiftEffect || effect instanceof PGLineTiltShiftEffect) {
			effects[EffectType.TiltShift.ordinal()] = effect;
        } else if (effect instanceof PGWatermarkEffect) {
            // Only the watermark effect object is kept here; toJson reads it back from this slot
            // to append the Water entry.
            effects[EffectType.WaterMark.ordinal()] = effect;
        }

    }

    /**
     * 获取当前所有特效
     */
    public PGAbsEffect[] getEffects() {
        // Returns the live array, not a copy: writing into it changes the chain, and the render
        // paths iterate it directly.
        return effects;
    }

    /**
     * 获取特效指定位置之前的所有特效
     * @param pos 某个特效的索引
     */
    public PGAbsEffect[] getEffectsBefore(EffectType pos) {
        // The result has the full slot count, with entries at and after pos left null, so its
        // indexes still match EffectType ordinals. For pos Filter (ordinal 4) it copies slots 0 to
        // 3, TiltShift through Sharpen.
        PGAbsEffect[] out = new PGAbsEffect[EffectType.values().length];
        int num = 0;
        for (int i = 0; i < pos.ordinal(); ++i) {
            if (effects[i] != null) num++;
            out[i] = effects[i];
        }
        // Returns null rather than an all-null array when none of the earlier slots is filled,
        // which includes pos TiltShift, where the loop never runs. Callers must handle null here,
        // unlike with getEffectsFrom.
        return num == 0 ? null : out;
    }

    /**
     * 获取当前指定位置的Effect特效
     */
    public PGAbsEffect getEffect(int pos) {
        // pos is a raw array index, normally EffectType.X.ordinal(); values outside 0 to 10 throw
        // ArrayIndexOutOfBoundsException, and an empty slot yields null.
        return effects[pos];
    }

    /**
     * 判断效果链中是否存在有效效果
     * @return true:有, false:没有
     */
    public boolean hasEffects() {
        // Stops at the first filled slot. An all-null chain returns false, the same case in which
        // the render paths add the PGNormalEffect fallback.
        boolean ret = false;
        for (PGAbsEffect effect : effects) {
            if (effect != null) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * 获取特效指定位置及之后的所有特效
     */
    public PGAbsEffect[] getEffectsFrom(EffectType pos) {
        // Mirror of getEffectsBefore: slots from pos to the end are copied at their own indexes
        // and earlier ones stay null. It never returns null, even when every copied slot is empty,
        // so an empty result can only be found by scanning it.
        PGAbsEffect[] out = new PGAbsEffect[EffectType.values().length];
        for (int i = pos.ordinal(); i < EffectType.values().length; ++i) {
            out[i] = effects[i];
        }
        return out;
    }

    /**
     * 删除效果链中的某个特效
     */
    public void removeEffect(int pos) {
        // Clears the slot in place. Like getEffect it takes a raw index, so pass an EffectType
        // ordinal and stay within 0 to 10.
        effects[pos] = null;
    }

    /**
     * 清空整个效果链
     */
    public void clearEffects() {
        // Empties every slot but keeps the same array, so a reference taken earlier from
        // getEffects sees the cleared state.
        for (int i = 0; i < effects.length; ++i) {
            effects[i] = null;
        }
    }

    /**
     * 获取效果链中的滤镜特效
     */
    public PGFilterEffect getFilterEffect() {
        // When the Filter slot is empty this returns a fresh PGFilterEffect that is not stored, so
        // changes to it do nothing until it is passed to setEffect. When the slot is filled it
        // returns the stored object itself, so changes to it apply to the chain directly.
        return effects[EffectType.Filter.ordinal()] == null ? new PGFilterEffect() : (PGFilterEffect) effects[EffectType.Filter.ordinal()];
    }

    /**
     * 获取所有效果, 除 TiltShift
     */
    public PGAbsEffect[] getEffectsExceptTiltShift() {
        // Keeps each filled slot at its own index except those holding a line or circle tilt-shift
        // effect. The test is by class, not by slot, so a tilt-shift object placed elsewhere
        // through the getEffects array is also left out.
        PGAbsEffect[] out = new PGAbsEffect[EffectType.values().length];
        int num = 0;
        for (int i = 0; i < EffectType.values().length; ++i) {
            if (effects[i] != null && !(effects[i] instanceof PGLineTiltShiftEffect) && !(effects[i] instanceof PGCircleTiltShiftEffect)) {
                ++num;
                out[i] = effects[i];
            }
        }
        // Returns null when nothing besides tilt-shift is filled, for example a chain holding only
        // a circle tilt-shift.
        return num == 0 ? null : out;
    }

    /**
     * Reads a JSON config into the chain and returns the WaterMark built from a Water entry, or
     * null if there was none or parsing failed before reaching it. Slots are not cleared first, so
     * parsed effects overwrite only their own slots and the rest of the current chain stays.
     * maxEdge and needGuideRemoveDistance are used only for the watermark and go straight to
     * PGWatermarkEffect.newFromMarkItems.
     */
    public WaterMark parseConfig(String config, int maxEdge, int needGuideRemoveDistance) {
        WaterMark waterMark = null;
        try {
            JSONObject filterDetailsObject = new JSONObject(config);
            // A config with a single member names one filter by its key and nothing else; any
            // other config must carry an effectList array. Only the presence of single is checked,
            // and its value is never read.
            if (filterDetailsObject.has("single")) {
                String mod = filterDetailsObject.getString("key");
                // This one key gets a PGNormalEffect; every other key becomes a PGFilterEffect
                // with that key and no other setting.
                if ("C360_Fd_000".equals(mod)) {
                    PGNormalEffect normalEffect = new PGNormalEffect();
                    setEffect(normalEffect);
                } else {
                    PGFilterEffect filterEffect = new PGFilterEffect();
                    filterEffect.setEffectKey(filterDetailsObject.getString("key"));
                    setEffect(filterEffect);
                }
            } else {
                JSONObject filterObject = new JSONObject(config);
                // A missing effectList throws before any slot is touched and is caught below, so
                // the chain stays as it was.
                JSONArray effectsArray = filterObject.getJSONArray("effectList");
                // Entries are applied in list order, so when two entries have the same type the
                // later one ends up in the slot. An exception part way through stops the loop:
                // entries before it stay applied and those after it are skipped.
                for (int index = 0; index < effectsArray.length(); index++) {
                    PGAbsEffect effect = null;
                    JSONObject itemObject = effectsArray.getJSONObject(index);
                    // type picks the branch; an unknown type leaves effect null, which setEffect
                    // ignores.
                    String type = itemObject.getString("type");
                    if (type.equals("EnhanceSkin")) {
                        JSONObject obj = itemObject.getJSONObject("param");
                        // param.items.floatItems is required here; if any level is missing,
                        // getJSONObject or getJSONArray throws and the rest of the list is
                        // abandoned.
                        JSONArray floatItemsArray = obj.getJSONObject("items").getJSONArray("floatItems");
                        PGPortraitEffect portraitEffect = new PGPortraitEffect();
                        for (int i = 0; i < floatItemsArray.length(); i++) {
                            JSONObject object = floatItemsArray.getJSONObject(i);
                            // An item counts only when both key and effectKey match; other items
                            // are skipped, and with no matching item the effect keeps its initial
                            // strength. Repeated matches overwrite each other, so the last one
                            // wins.
                            if ("Strong".equals(object.getString("key")) && "Portrait_Skin_Full".equals(object.getString("effectKey"))) {
                                float strong = (float) object.getDouble("value");
                                portraitEffect.setStrong(strong);
                            }
                        }
                        effect = portraitEffect;
                    } else if (type.equals("Filter")) {
                        String filterKey = itemObject.getString("key");
                        // Four filter keys become PGTestEffect objects carrying fixed command
                        // strings for both the GPU and preview paths, in place of a
                        // PGFilterEffect. Whether such an object lands in a slot depends on
                        // setEffect's class tests.
                        if (filterKey.equals("C360_Skin_Red")) {
                            effect = new PGTestEffect();
                            ((PGTestEffect) effect)
                                    .setGpuCmd("Portrait_AutoLevel|Effect=Portrait_Smooth;Level=0.3|Effect=Portrait_Skin_Full;Curve0=<A>127=145</A>;Strong=0.5|Effect=SkinPlus_Nature;Level=0.2|Effect=SkinPlus_RedClear");
                            ((PGTestEffect) effect)
                                    .setPreviewCmd("Portrait_AutoLevel|Effect=Portrait_Smooth;Level=0.3|Effect=Portrait_Skin_Full;Curve0=<A>127=145</A>;Strong=0.5|Effect=SkinPlus_Nature;Level=0.2|Effect=SkinPlus_RedClear");
                        } else if (filterKey.equals("C360_BW_01")) {
                            effect = new PGTestEffect();
                            ((PGTestEffect) effect).setGpuCmd("C360_BW_Normal");
                            ((PGTestEffect) effect).setPreviewCmd("C360_BW_Normal");
                        } else if (filterKey.equals("C360_FilmFlex_002")) {
                            effect = new PGTestEffect();
                            ((PGTestEffect) effect).setGpuCmd("Film_011");
                            ((PGTestEffect) effect).setPreviewCmd("Film_011");
                        } else if (filterKey.equals("C360_Loft_006")) {
                            effect = new PGTestEffect();
                            ((PGTestEffect) effect).setGpuCmd("Ph_Cnty");
                            ((PGTestEffect) effect).setPreviewCmd("Ph_Cnty");
                        } else {
                            effect = new PGFilterEffect();
                            ((PGFilterEffect) effect).setEffectKey(filterKey);
                            // param and items must exist even when no opacity is given, since
                            // getJSONObject throws on a missing key; only noEffectItems itself is
                            // optional.
                            JSONObject obj = itemObject.getJSONObject("param");
                            JSONObject itemifItsObject = obj.getJSONObject("items");
                            if (itemifItsObject != null && itemifItsObject.has("noEffectItems")) {
                                JSONArray noEffectItemsArray = itemifItsObject.getJSONArray("noEffectItems");
                                for (int i = 0; i < noEffectItemsArray.length(); i++) {
                                    JSONObject object = noEffectItemsArray.getJSONObject(i);
                                    if ("EffectOpacity".equals(object.getString("key"))) {
                                        // getInt truncates a fractional value, so 75.6 becomes 75,
                                        // and each EffectOpacity item overwrites the one before
                                        // it.
                                        int alpha = (int) object.getInt("value");
                                        ((PGFilterEffect)effect).setOpacity(alpha);
                                    }
                                }
                            }
                        }
                    } else if (type.equals("AdvanceHSL")) {
                        PGAdvanceHSLHighlightShadowEffect hslEffect = new PGAdvanceHSLHighlightShadowEffect();
                        JSONObject obj = itemObject.getJSONObject("param");
                        JSONArray floatItemsArray = obj.getJSONObject("items").getJSONArray("floatItems");
                        for (int i = 0; i < floatItemsArray.length(); i++) {
                            JSONObject object = floatItemsArray.getJSONObject(i);
                            if ("Shadow".equals(object.getString("key")) && "LightZ_HSL".equals(object.getString("effectKey"))) {
                                float shadow = (float) object.getDouble("value");
                                hslEffect.setShadow(shadow);
                            } else if ("Highlight".equals(object.getString("key")) && "LightZ_HSL".equals(object.getString("effectKey"))) {
                                float highLight = (float) object.getDouble("value");
                                hslEffect.setHighLight(highLight);
                            }
                        }
                        effect = hslEffect;
                    } else if (type.equals("AdvanceVignette")) {
                        PGVignetteEffect advanceVignetteEffect = new PGVignetteEffect();
                        JSONObject obj = itemObject.getJSONObject("param");
                        JSONArray floatItemsArray = obj.getJSONObject("items").getJSONArray("floatItems");
                        for (int i = 0; i < floatItemsArray.length(); i++) {
                            JSONObject object = floatItemsArray.getJSONObject(i);
                            if ("vignetteRange".equals(object.getString("key")) && "LightZ_Vignette".equals(object.getString("effectKey"))) {
                                float range = (float) object.getDouble("value");
                                advanceVignetteEffect.setRange(range);
                            } else if ("vignetteStrong".equals(object.getString("key")) && "LightZ_Vignette".equals(object.getString("effectKey"))) {
                                float vignetteStrong = (float) object.getDouble("value");
                                advanceVignetteEffect.setVignetteStrong(vignetteStrong);
                            } else if ("centerStrong".equals(object.getString("key")) && "LightZ_Vignette".equals(object.getString("effectKey"))) {
                                float centerStrong = (float) object.getDouble("value");
                                advanceVignetteEffect.setCenterStrong(centerStrong);
                            }
                        }
                        effect = advanceVignetteEffect;
                    } else if (type.equals("AdvanceBase")) {
                        PGAdvanceEffect advanceEffect = new PGAdvanceEffect();
                        JSONObject obj = itemObject.getJSONObject("param");
                        JSONObject itemifItsObject = obj.getJSONObject("items");
                        // Unlike the other branches, a missing floatItems array is tolerated here
                        // and leaves all six base values at their initial settings.
                        if (itemifItsObject != null && itemifItsObject.has("floatItems")) {
                            JSONArray floatItemsArray = itemifItsObject.getJSONArray("floatItems");
                            for (int i = 0; i < floatItemsArray.length(); i++) {
                                JSONObject object = floatItemsArray.getJSONObject(i);
                                if ("Saturation".equals(object.getString("key")) && "LightZ_Base".equals(object.getString("effectKey"))) {
                                    float saturation = (float) object.getDouble("value");
                                    advanceEffect.setSaturation(saturation);
                                } else if ("Vibrance".equals(object.getString("key")) && "LightZ_Base".equals(object.getString("effectKey"))) {
                                    float vibrance = (float) object.getDouble("value");
                                    advanceEffect.setVibrance(vibrance);
                                } else if ("Exposure".equals(object.getString("key")) && "LightZ_Base".equals(object.getString("effectKey"))) {
                                    float exposure = (float) object.getDouble("value");
                                    advanceEffect.setExposure(exposure);
                                } else if ("Temperature".equals(object.getString("key")) && "LightZ_Base".equals(object.getString("effectKey"))) {
                                    float temperature = (float) object.getDouble("value");
                                    advanceEffect.setTemperature(temperature);
                                } else if ("Hue".equals(object.getString("key")) && "LightZ_Base".equals(object.getString("effectKey"))) {
                                    float hue = (float) object.getDouble("value");
                                    advanceEffect.setHue(hue);
                                } else if ("Contrast".equals(object.getString("key")) && "LightZ_Base".equals(object.getString("effectKey"))) {
                                    float contrast = (float) object.getDouble("value");
                                    advanceEffect.setContrast(contrast);
                                }
                            }
                        }
                        effect = advanceEffect;
                    } else if (type.equals("NewTiltShift")) {
                        // Both tilt-shift types are recognised but build no effect, so the
                        // setEffect(null) call below leaves any existing tilt-shift slot as it
                        // was.
                        effect = null;
                    } else if (type.equals("TiltShift")) {
                        effect = null;
                    } else if (type.equals("EnhanceHdr")) {
                        JSONObject obj = itemObject.getJSONObject("param");
                        JSONArray floatItemsArray = obj.getJSONObject("items").getJSONArray("floatItems");
                        // EnhanceHdr reads from two effectKeys: Highlight and Shadow come from
                        // HDR_Light_L and Level from Enhance_AutoLevel, matching the three items
                        // toJson writes.
                        PGEnhanceEffect enhanceEffect = new PGEnhanceEffect();
                        for (int i = 0; i < floatItemsArray.length(); i++) {
                            JSONObject object = floatItemsArray.getJSONObject(i);
                            if ("Highlight".equals(object.getString("key")) && "HDR_Light_L".equals(object.getString("effectKey"))) {
                                float highlight = (float) object.getDouble("value");
                                enhanceEffect.setHighlight(highlight);
                            } else if ("Shadow".equals(object.getString("key")) && "HDR_Light_L".equals(object.getString("effectKey"))) {
                                float shadow = (float) object.getDouble("value");
                                enhanceEffect.setShadow(shadow);
                            } else if ("Level".equals(object.getString("key")) && "Enhance_AutoLevel".equals(object.getString("effectKey"))) {
                                float level = (float) object.getDouble("value");
                                enhanceEffect.setLevel(level);
                            }
                        }
                        effect = enhanceEffect;

                    } else if (type.equals("Sharpen")) {
                        JSONObject obj = itemObject.getJSONObject("param");
                        JSONArray floatItemsArray = obj.getJSONObject("items").getJSONArray("floatItems");
                        PGFastSharpenEffect sharpenEffect = new PGFastSharpenEffect();
                        for (int i = 0; i < floatItemsArray.length(); i++) {
                            JSONObject object = floatItemsArray.getJSONObject(i);
                            if ("sharpness".equals(object.getString("key")) && "FastSharpen_AutoFit".equals(object.getString("effectKey"))) {
                                float sharpness = (float) object.getDouble("value");
                                sharpenEffect.setSharpness(sharpness);
                            }
                        }
                        effect = sharpenEffect;
                    } else if (type.equals("Water")) {
                        // Builds a WaterMark from the raw waterItems array text and the entry's
                        // key, read with optString so a missing key does not throw. effect stays
                        // null, so this branch fills no slot. With several Water entries the
                        // method returns the last WaterMark built.
                        JSONObject obj = itemObject.getJSONObject("param");
                        JSONArray waterItemsArray = obj.getJSONObject("items").getJSONArray("waterItems");
                        waterMark = PGWatermarkEffect.newFromMarkItems(maxEdge, needGuideRemoveDistance, itemObject.optString("key"), waterItemsArray.toString());
                    }
                    // Runs for every entry, including those that left effect null; setEffect
                    // ignores null, so only built effects replace a slot.
                    setEffect(effect);
                }
            }
        } catch (Exception e) {
            // Any parse error lands here after the earlier entries were already applied, and the
            // method still returns whatever WaterMark was built before the failure.
            e.printStackTrace();
        }
        return waterMark;
    }

    /**
     * Each known effect becomes an EffectConfig whose type is its EffectType name and whose
     * param.items map holds its settings. Each setting carries its value together with the range,
     * step and no-effect value taken from the effect's getters. The watermark is handled apart
     * from these and decides whether any string is returned at all.
     */
    public String toJson() {
        com.google.gson.Gson gson = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();
        EffectList effectList = new EffectList();
        PGWatermarkEffect waterMarkEffect = null;
        //遍历所有的Effect
        for (PGAbsEffect effect : effects) {
            // Slots are visited in index order, so entries appear in EffectType order. The first
            // matching instanceof decides the output, and this test order differs from
            // setEffect's: PGAdvanceEffect is checked before PGAdvanceHSLHighlightShadowEffect
            // here. Tilt-shift effects and any other class match no branch and are left out of the
            // JSON.
            if (effect != null) {
                if (effect instanceof PGPortraitEffect) {
                    PGPortraitEffect portraitEffect = (PGPortraitEffect) effect;
                    EffectConfig effectConfig = new EffectConfig();
                    //set type
                    effectConfig.type = EffectType.EnhanceSkin.name();
                    ParamItems paramItems = new ParamItems();
                    effectConfig.param = paramItems;
                    //set ParamItems
                    List<ParamItem> floatItems = new ArrayList<>();
                    {
                        FloatItem floatItem = new FloatItem();
                        // defaultValue is filled from the no-effect strength rather than a
                        // separate default, so both fields carry the same number.
                        floatItem.defaultValue = portraitEffect.getNoEffectStrong();
                        floatItem.effectKey = "Portrait_Skin_Full";
                        floatItem.key = "Strong";
                        floatItem.maxValue = portraitEffect.getMaxStrong();
                        floatItem.minValue = portraitEffect.getMinStrong();
                        floatItem.noEffectValue = portraitEffect.getNoEffectStrong();
                        floatItem.stepValue = portraitEffect.getStepStrong();
                        floatItem.type = "FloatItem";
                        floatItem.value = portraitEffect.getStrong();
                        floatItems.add(floatItem);
                    }
                    effectConfig.param.items.put("floatItems", floatItems);
                    effectList.effects.add(effectConfig);
                } else if (effect instanceof PGEnhanceEffect) {
                    //设置EnhanceHdr EffectConfig
                    PGEnhanceEffect enhanceEffect = (PGEnhanceEffect) effect;
                    EffectConfig effectConfig = new EffectConfig();
                    effectConfig.type = EffectType.EnhanceHdr.name();
                    ParamItems paramItems = new ParamItems();
                    effectConfig.param = paramItems;
                    List<ParamItem> floatItems = new ArrayList<>();
                    {
                        FloatItem floatItem = new FloatItem();
                        floatItem.defaultValue = enhanceEffect.getNoEffectHighlight();
                        floatItem.effectKey = "HDR_Light_L";
                        floatItem.key = "Highlight";
                        floatItem.maxValue = enhanceEffect.getMaxHighlight();
                        floatItem.minValue = enhanceEffect.getMinHighlight();
                        floatItem.noEffectValue = enhanceEffect.getNoEffectHighlight();
                        floatItem.stepValue = enhanceEffect.getStepHighlight();
                        floatItem.type = "FloatItem";
                        floatItem.value = enhanceEffect.getHighlight();
                        floatItems.add(floatItem);
                    }
                    {
                        FloatItem floatItem = new FloatItem();
                        floatItem.defaultValue = enhanceEffect.getNoEffectShadow();
                        floatItem.effectKey = "HDR_Light_L";
                        floatItem.key = "Shadow";
                        floatItem.maxValue = enhanceEffect.getMaxShadow();
                        floatItem.minValue = enhanceEffect.getMinShadow();
                        floatItem.noEffectValue = enhanceEffect.getNoEffectShadow();
                        floatItem.stepValue = enhanceEffect.getStepShadow();
                        floatItem.type = "FloatItem";
                        floatItem.value = enhanceEffect.getShadow();
                        floatItems.add(floatItem);
                    }
                    {
                        FloatItem floatItem = new FloatItem();
                        floatItem.defaultValue = enhanceEffect.getNoEffectLevel();
                        floatItem.effectKey = "Enhance_AutoLevel";
                        floatItem.key = "Level";
                        floatItem.maxValue = enhanceEffect.getMaxLevel();
                        floatItem.minValue = enhanceEffect.getMinLevel();
                        floatItem.noEffectValue = enhanceEffect.getNoEffectLevel();
                        floatItem.stepValue = enhanceEffect.getStepLevel();
                        floatItem.type = "FloatItem";
                        floatItem.value = enhanceEffect.getLevel();
                        floatItems.add(floatItem);
                    }
                    effectConfig.param.items.put("floatItems", floatItems);
                    effectList.effects.add(effectConfig);
                } else if (effect instanceof PGFastSharpenEffect) {
                    PGFastSharpenEffect sharpenEffect = (PGFastSharpenEffect) effect;
                    EffectConfig effectConfig = new EffectConfig();
                    effectConfig.type = EffectType.Sharpen.name();
                    ParamItems paramItems = new ParamItems();
                    effectConfig.param = paramItems;
                    List<ParamItem> floatItems = new ArrayList<>();
                    {
                        FloatItem floatItem = new FloatItem();
                        floatItem.defaultValue = sharpenEffect.getNoEffectSharpness();
                        floatItem.effectKey = "FastSharpen_AutoFit";
                        floatItem.key = "sharpness";
                        floatItem.maxValue = sharpenEffect.getMaxSharpness();
                        floatItem.minValue = sharpenEffect.getMinSharpness();
                        floatItem.noEffectValue = sharpenEffect.getNoEffectSharpness();
                        floatItem.stepValue = sharpenEffect.getStepSharpness();
                        floatItem.type = "FloatItem";
                        floatItem.value = sharpenEffect.getSharpness();
                        floatItems.add(floatItem);
                    }
                    effectConfig.param.items.put("floatItems", floatItems);
                    effectList.effects.add(effectConfig);
                } else if (effect instanceof PGFilterEffect) {
                    PGFilterEffect filterEffect = (PGFilterEffect) effect;
                    EffectConfig effectConfig = new EffectConfig();
                    effectConfig.type = EffectType.Filter.name();
                    effectConfig.key = filterEffect.getEffectKey();
                    // To find a display name, this loads the filter packages and searches only the
                    // first package's effects for this filter's key. With no packages, or with the
                    // key only in a later package, name is never assigned here.
                    List<PGEftPkgDispInfo> effectPkgDispInfos = PGEditCoreAPI.loadFilterPkgs();
                    if(effectPkgDispInfos.size() > 0) {
                        List<PGEftDispInfo> eftDispInfos = PGEditCoreAPI.loadEffects(effectPkgDispInfos.get(0).eft_pkg_key);
                        for(PGEftDispInfo dispInfo : eftDispInfos) {
                            // If several entries share the key, each match overwrites name, so the
                            // last one wins.
                            if(dispInfo.eft_key.equals(filterEffect.getEffectKey())) {
                                //设置名称
                                JSONObject jsonObject = new JSONObject();
                                // Each entry of dispInfo.language adds one member, mapping its
                                // language key to its name; name then receives the JSON text of
                                // that object, not the object itself.
                                for(String key: dispInfo.language.keySet()){
                                    String value = dispInfo.language.get(key).name;
                                    try {
                                        jsonObject.put(key, value);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                effectConfig.name = jsonObject.toString();
                            }
                        }
                    }
                    ParamItems paramItems = new ParamItems();
                    effectConfig.param = paramItems;
                    List<ParamItem> noEffectsItems = new ArrayList<>();
                    {
                        NoEffectItem noEffectItem = new NoEffectItem();
                        // Opacity uses fixed numbers instead of getters: a range of 0 to 100 in
                        // steps of 1, default 100 and no-effect 0, with only the value read from
                        // getOpacity. parseConfig reads this value back with getInt.
                        noEffectItem.defaultValue = 100.0f;
                        noEffectItem.effectKey = "";
                        noEffectItem.key = "EffectOpacity";
                        noEffectItem.maxValue = 100.0f;
                        noEffectItem.minValue = 0.0f;
                        noEffectItem.noEffectValue = 0.0f;
                        noEffectItem.stepValue = 1.0f;
                        noEffectItem.type = "NoEffectItem";
                        noEffectItem.value = filterEffect.getOpacity();
                        noEffectsItems.add(noEffectItem);
                    }
                    effectConfig.param.items.put("noEffectItems", noEffectsItems);
                    effectList.effects.add(effectConfig);
                } else if (effect instanceof PGAdvanceEffect) {
                    PGAdvanceEffect advanceEffect = (PGAdvanceEffect) effect;
                    EffectConfig effectConfig = new EffectConfig();
                    effectConfig.type = EffectType.AdvanceBase.name();
                    ParamItems paramItems = new ParamItems();
                    effectConfig.param = paramItems;
                    List<ParamItem> floatItems = new ArrayList<>();
                    {
                        FloatItem floatItem = new FloatItem();
                        floatItem.defaultValue = advanceEffect.getNoEffectSaturation();
                        floatItem.effectKey = "LightZ_Base";
                        floatItem.key = "Saturation";
                        floatItem.maxValue = advanceEffect.getMaxSaturation();
                        floatItem.minValue = advanceEffect.getMinSaturation();
                        floatItem.noEffectValue = advanceEffect.getNoEffectSaturation();
                        floatItem.stepValue = advanceEffect.getStepSaturation();
                        floatItem.type = "FloatItem";
                        floatItem.value = advanceEffect.getSaturation();
                        floatItems.add(floatItem);
                    }
                    {
                        FloatItem floatItem = new FloatItem();
                        floatItem.defaultValue = advanceEffect.getNoEffectVibrance();
                        floatItem.effectKey = "LightZ_Base";
                        floatItem.key = "Vibrance";
                        floatItem.maxValue = advanceEffect.getMaxVibrance();
                        floatItem.minValue = advanceEffect.getMinVibrance();
                        floatItem.noEffectValue = advanceEffect.getNoEffectVibrance();
                        floatItem.stepValue = advanceEffect.getStepVibrance();
                        floatItem.type = "FloatItem";
                        floatItem.value = advanceEffect.getVibrance();
                        floatItems.add(floatItem);
                    }
                    {
                        FloatItem floatItem = new FloatItem();
                        floatItem.defaultValue = advanceEffect.getNoEffectExposure();
                        floatItem.effectKey = "LightZ_Base";
                        floatItem.key = "Exposure";
                        floatItem.maxValue = advanceEffect.getMaxExposure();
                        floatItem.minValue = advanceEffect.getMinExposure();
                        floatItem.noEffectValue = advanceEffect.getNoEffectExposure();
                        floatItem.stepValue = advanceEffect.getStepExposure();
                        floatItem.type = "FloatItem";
                        floatItem.value = advanceEffect.getExposure();
                        floatItems.add(floatItem);
                    }
                    {
                        FloatItem floatItem = new FloatItem();
                        floatItem.defaultValue = advanceEffect.getNoEffectTemperature();
                        floatItem.effectKey = "LightZ_Base";
                        floatItem.key = "Temperature";
                        floatItem.maxValue = advanceEffect.getMaxTemperature();
                        floatItem.minValue = advanceEffect.getMinTemperature();
                        floatItem.noEffectValue = advanceEffect.getNoEffectTemperature();
                        floatItem.stepValue = advanceEffect.getStepTemperature();
                        floatItem.type = "FloatItem";
                        floatItem.value = advanceEffect.getTemperature();
                        floatItems.add(floatItem);
                    }
                    {
                        FloatItem floatItem = new FloatItem();
                        floatItem.defaultValue = advanceEffect.getNoEffectHue();
                        floatItem.effectKey = "LightZ_Base";
                        floatItem.key = "Hue";
                        floatItem.maxValue = advanceEffect.getMaxHue();
                        floatItem.minValue = advanceEffect.getMinHue();
                        floatItem.noEffectValue = advanceEffect.getNoEffectHue();
                        floatItem.stepValue = advanceEffect.getStepHue();
                        floatItem.type = "FloatItem";
                        floatItem.value = advanceEffect.getHue();
                        floatItems.add(floatItem);
                    }
                    {
                        FloatItem floatItem = new FloatItem();
                        floatItem.defaultValue = advanceEffect.getNoEffectContrast();
                        floatItem.effectKey = "LightZ_Base";
                        floatItem.key = "Contrast";
                        floatItem.maxValue = advanceEffect.getMaxContrast();
                        floatItem.minValue = advanceEffect.getMinContrast();
                        floatItem.noEffectValue = advanceEffect.getNoEffectContrast();
                        floatItem.stepValue = advanceEffect.getStepContrast();
                        floatItem.type = "FloatItem";
                        floatItem.value = advanceEffect.getContrast();
                        floatItems.add(floatItem);
                    }
                    effectConfig.param.items.put("floatItems", floatItems);
                    effectList.effects.add(effectConfig);
                } else if (effect instanceof PGAdvanceHSLHighlightShadowEffect) {
                    PGAdvanceHSLHighlightShadowEffect advanceHSLHighlightShadowEffect = (PGAdvanceHSLHighlightShadowEffect) effect;
                    EffectConfig effectConfig = new EffectConfig();
                    effectConfig.type = EffectType.AdvanceHSL.name();
                    ParamItems paramItems = new ParamItems();
                    effectConfig.param = paramItems;
                    List<ParamItem> floatItems = new ArrayList<>();
                    {
                        FloatItem floatItem = new FloatItem();
                        floatItem.defaultValue = advanceHSLHighlightShadowEffect.getNoEffectShadow();
                        floatItem.effectKey = "LightZ_HSL";
                        floatItem.key = "Shadow";
                        floatItem.maxValue = advanceHSLHighlightShadowEffect.getMaxShadow();
                        floatItem.minValue = advanceHSLHighlightShadowEffect.getMinShadow();
                        floatItem.noEffectValue = advanceHSLHighlightShadowEffect.getNoEffectShadow();
                        floatItem.stepValue = advanceHSLHighlightShadowEffect.getStepShadow();
                        floatItem.type = "FloatItem";
                        floatItem.value = advanceHSLHighlightShadowEffect.getShadow();
                        floatItems.add(floatItem);
                    }
                    // The same list object is put again below after the Highlight item is added.
                    // Because the map holds a reference, this first put already sees both items,
                    // and the later put only replaces the list with itself.
                    effectConfig.param.items.put("floatItems", floatItems);
                    {
                        FloatItem floatItem = new FloatItem();
                        floatItem.defaultValue = advanceHSLHighlightShadowEffect.getNoEffectHighLight();
                        floatItem.effectKey = "LightZ_HSL";
                        floatItem.key = "Highlight";
                        floatItem.maxValue = advanceHSLHighlightShadowEffect.getMaxHighLight();
                        floatItem.minValue = advanceHSLHighlightShadowEffect.getMinHighLight();
                        floatItem.noEffectValue = advanceHSLHighlightShadowEffect.getNoEffectHighLight();
                        floatItem.stepValue = advanceHSLHighlightShadowEffect.getStepHighLight();
                        floatItem.type = "FloatItem";
                        floatItem.value = advanceHSLHighlightShadowEffect.getHighLight();
                        floatItems.add(floatItem);
                    }
                    effectConfig.param.items.put("floatItems", floatItems);
                    effectList.effects.add(effectConfig);
                } else if (effect instanceof PGVignetteEffect) {
                    PGVignetteEffect advanceVignetteEffect = (PGVignetteEffect) effect;
                    EffectConfig vignetteEffectConfig = new EffectConfig();
                    vignetteEffectConfig.type = EffectType.AdvanceVignette.name();
                    ParamItems paramItems = new ParamItems();
                    vignetteEffectConfig.param = paramItems;
                    List<ParamItem> floatItems = new ArrayList<>();
                    {
                        FloatItem floatItem = new FloatItem();
                        // The range item uses fixed numbers rather than values from the effect:
                        // bounds 0 to 1, step 0.01, default 0.9 and no-effect 0. Only its value
                        // comes from getRange.
                        floatItem.defaultValue = 0.9f;
                        floatItem.effectKey = "LightZ_Vignette";
                        floatItem.key = "vignetteRange";
                        floatItem.maxValue = 1.0f;
                        floatItem.minValue = 0.0f;
                        floatItem.noEffectValue = 0.0f;
                        floatItem.stepValue = 0.01f;
                        floatItem.type = "FloatItem";
                        floatItem.value = advanceVignetteEffect.getRange();
                        floatItems.add(floatItem);
                    }
                    vignetteEffectConfig.param.items.put("floatItems", floatItems);
                    {
                        FloatItem floatItem = new FloatItem();
                        floatItem.defaultValue = advanceVignetteEffect.getNoEffectVignetteStrong();
                        floatItem.effectKey = "LightZ_Vignette";
                        floatItem.key = "vignetteStrong";
                        floatItem.maxValue = advanceVignetteEffect.getMaxVignetteStrong();
                        floatItem.minValue = advanceVignetteEffect.getMinVignetteStrong();
                        floatItem.noEffectValue = advanceVignetteEffect.getNoEffectVignetteStrong();
                        floatItem.stepValue = advanceVignetteEffect.getStepVignetteStrong();
                        floatItem.type = "FloatItem";
                        floatItem.value = advanceVignetteEffect.getVignetteStrong();
                        floatItems.add(floatItem);
                    }
                    vignetteEffectConfig.param.items.put("floatItems", floatItems);
                    {
                        FloatItem floatItem = new FloatItem();
                        floatItem.defaultValue = advanceVignetteEffect.getNoEffectCenterStrong();
                        floatItem.effectKey = "LightZ_Vignette";
                        floatItem.key = "centerStrong";
                        floatItem.maxValue = advanceVignetteEffect.getMaxCenterStrong();
                        floatItem.minValue = advanceVignetteEffect.getMinCenterStrong();
                        floatItem.noEffectValue = advanceVignetteEffect.getNoEffectCenterStrong();
                        floatItem.stepValue = advanceVignetteEffect.getStepCenterStrong();
                        floatItem.type = "FloatItem";
                        floatItem.value = advanceVignetteEffect.getCenterStrong();
                        floatItems.add(floatItem);
                    }
                    vignetteEffectConfig.param.items.put("floatItems", floatItems);
                    effectList.effects.add(vignetteEffectConfig);
                } else if (effect instanceof PGWatermarkEffect) {
                    // The watermark is held back and written after the loop as a hand-built Water
                    // entry, not through EffectList.
                    waterMarkEffect = (PGWatermarkEffect) effect;
                }
            }
        }
        // 仅在存在水印时生成EffectList并追加水印配置，否则返回null
        String effectJson = null;
        if (waterMarkEffect != null) {
            // The Gson output is parsed back so the Water entry can be appended to its effectList
            // array with org.json. If effectList is missing or anything below throws, the catch
            // leaves effectJson holding this unwrapped Gson string without the watermark.
            effectJson = gson.toJson(effectList);
            try {
                JSONObject filtersInfoObj = new JSONObject(effectJson);
                JSONObject phoneCtlObj = new JSONObject();
                phoneCtlObj.put("type", "Water");
                JSONObject paramObj = new JSONObject();
                // getWaterItemsJson must return JSON array text; it is parsed here so waterItems
                // is embedded as an array, matching what parseConfig reads as
                // param.items.waterItems.
                paramObj.put("waterItems", new JSONArray(waterMarkEffect.getWaterItemsJson()));
                String name = waterMarkEffect.getWaterMarkName();
                String key = waterMarkEffect.getWaterMarkKey();
                // put returns the same JSONObject, so name and key are set in one chain; a null
                // name or key removes that member instead of writing null.
                phoneCtlObj.put("name", name).put("key", key);
                JSONObject itemObj = new JSONObject();
                itemObj.put("items", paramObj);
                phoneCtlObj.put("param", itemObj);
                // This is the array inside filtersInfoObj, so appending to it changes
                // filtersInfoObj before that object is wrapped.
                JSONArray effectListJsonArray = filtersInfoObj.getJSONArray("effectList");
                effectListJsonArray.put(phoneCtlObj);
                JSONObject obj = new JSONObject();
                // The result nests everything one level down as {"filters_info": {...,
                // "effectList": [...]}}, whereas parseConfig looks for effectList at the top
                // level.
                obj.put("filters_info", filtersInfoObj);
                effectJson = obj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Returns null when no watermark is set; otherwise the filters_info wrapper, or the bare
        // Gson text if wrapping failed.
        return effectJson;
    }
}
