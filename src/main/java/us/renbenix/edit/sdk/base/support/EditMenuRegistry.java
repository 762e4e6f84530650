/*
 * Builds the editor's two-level menu from the EffectCategory enum and also acts as a singleton
 * holding a string-to-int value map. buildMenus creates one top-level bean per enabled category
 * and one child bean per non-null EffectItem. It picks the child class by category, so lightzone,
 * crop and tilt-shift items get beans that parse their own parameters in setEffect. The value map
 * exists only after initValues, which getInt and putInt depend on.
 */
package us.renbenix.edit.sdk.base.support;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.renbenix.edit.sdk.base.PGEditSDK;
import us.renbenix.edit.sdk.base.bean.PGEditCropMenuBean;
import us.renbenix.edit.sdk.base.bean.PGEditLightzoneEnhanceMenuBean;
import us.renbenix.edit.sdk.base.bean.PGEditLightzoneMenuBean;
import us.renbenix.edit.sdk.base.bean.PGEditMenuBean;
import us.renbenix.edit.sdk.base.bean.PGEditTiltShiftMenuBean;
import us.renbenix.edit.sdk.base.effect.EffectCategory;
import us.renbenix.edit.sdk.base.effect.EffectItem;

public class EditMenuRegistry {
	private static final EditMenuRegistry instance = new EditMenuRegistry();

    private Map<String, Integer> valueMap;


    private EditMenuRegistry() {
    }


    public static List<PGEditMenuBean> buildMenus(Context context){
    	List<PGEditMenuBean> list = new ArrayList<PGEditMenuBean>();
        for(EffectCategory effect : EffectCategory.values()) {
        	// A category is kept only when the SDK reports its function enabled; the tilt-shift
        	// category is also dropped on one specific device model.
        	if (PGEditSDK.instance().isFunctionEnable(effect.getLabel(), context) && ( !"SM-T210".equals(Build.MODEL) ||  effect != EffectCategory.tiltshiftClass) ) {
                if(effect != null) {
                	PGEditMenuBean pg = new PGEditMenuBean(context);
                	list.add(pg);
                	pg.setEffect(effect); 
                	EffectItem[] items = effect.getItems();
                	if (items!=null) {
                		List<PGEditMenuBean> subList = new ArrayList<PGEditMenuBean>();
                		for (int i = 0; i < items.length; i++) {
                			EffectItem subEffect = items[i];
                			if (subEffect!=null) {
                				PGEditMenuBean childPgBean = null;
                				// 光圈比较特殊，初始化的时候需要读取参数
                				if (effect == EffectCategory.lightzoneClass) {
                					// The enhance item needs the three-parameter bean; the other
                					// lightzone items use the single-parameter one.
                					if (subEffect == EffectItem.enhance) {
                						childPgBean = new PGEditLightzoneEnhanceMenuBean(context);
                					} else {
            							childPgBean = new PGEditLightzoneMenuBean(context);
            						}
            					} else if (effect == EffectCategory.cropClass) {
            						childPgBean = new PGEditCropMenuBean(context);
            					} else if (effect == EffectCategory.tiltshiftClass) {
            						childPgBean = new PGEditTiltShiftMenuBean(context);
            					} else {
            						childPgBean = new PGEditMenuBean(context);
            					}
                				subList.add(childPgBean);
                				// setEffect runs per child with its own item, so each bean reads
                				// that item's script and ranges.
                				childPgBean.setEffect(subEffect);
                			} 
                		}
                		// Categories whose items array is null get no child list at all.
                		pg.setChildList(subList);
                	}                    
                }
            }
        }    		
    	return list;
    }
   
    public void initValues() {
        // Replaces any existing map, so values stored earlier with putInt are discarded.
        valueMap = new HashMap<String, Integer>();
    }

    public static EditMenuRegistry getInstance() {
        return instance;
    }

    public int getInt(String path, int defaultValue) {
        // Throws NullPointerException if initValues has not run; a path with no stored value
        // returns defaultValue.
        Integer mapValue = valueMap.get(path);
        return mapValue != null ? mapValue : defaultValue;
    }

    public void putInt(String path, int value) {
        valueMap.put(path, value);
    }	
}
