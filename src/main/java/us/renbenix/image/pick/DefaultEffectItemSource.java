/*
 * Builds the item list for the effect picker. When the edit core reports any filter package,
 * load() adds an "original" item with id 0, then one filter item per effect of the first package
 * (skipping locked ones), then an action item. Advertisement items are appended afterwards in
 * every case. Listeners must be set before load() to be attached to the items. The selection is
 * held as an object reference and turned into a position by looking it up in the list.
 */
package us.renbenix.image.pick;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.edit.sdk.callback.EditSession;
import us.renbenix.edit.sdk.core.PGEditCoreAPI;
import us.renbenix.edit.sdk.core.model.PGEftDispInfo;
import us.renbenix.edit.sdk.core.model.PGEftPkgDispInfo;
import us.renbenix.image.data.EffectDescriptor;
import us.renbenix.image.data.PickItem;
import us.renbenix.image.data.item.ActionPickItem;
import us.renbenix.image.data.item.AdvPickItem;
import us.renbenix.image.data.item.BasePickItem;
import us.renbenix.image.data.item.EffectFilterItem;
import us.renbenix.image.view.EffectPickView;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.advunlock.UnlockAdvManager;
import us.renbenix.matrix.model.databean.UnlockAdvItemBean;
import us.renbenix.matrix.model.iap.IapManager;
import us.renbenix.matrix.model.iap.IapProductIds;

public class DefaultEffectItemSource extends EffectItemSource {
    private Context context;
    private EffectPickView pickView;
    private EffectFilterItem.EffectFilterListener itemListener;

    private AdvPickItem.AdvPickListener selectListener;

    private List<BasePickItem> items = new ArrayList<>();
    private BasePickItem selectedItem;

    /**
     * Static, so ids keep rising across instances and loads until resetIds() sets the counter back
     * to 1. The "original" item uses the fixed id 0, which the counter never hands out.
     */
    private static long idCounter = 1;
    private IapManager iapManager;

    public DefaultEffectItemSource(Context context,
                                   EffectPickView effectPickView) {
        this.context = context;
        this.pickView = effectPickView;
    }

    /**
     * Returns false when the product id is unknown, has been unlocked through ads, or in-app
     * purchase is supported. Otherwise it returns true when there is no cached ad list, or when
     * the product's position in the product id list is greater than the number of cached ads. For
     * example, position 3 with 2 ads is locked, but with 3 ads it is not.
     */
    private Boolean isLocked(int index) {
        if (iapManager == null) {
            iapManager = new IapManager();
        }

        if (!IapProductIds.isKnownProduct(index)) {
            return false;
        }

        if (UnlockAdvManager.getInstance().isInUnlockHistory("" + index)) {
            return false;
        }

        if (iapManager.isSupported()) {
            return false;
        }

        List<UnlockAdvItemBean> list = UnlockAdvManager.getInstance().getCachedAds();
        if (list == null) {
            return true;
        }

        int i = IapProductIds.getProductIds().indexOf(index);

        if (i > list.size()) {
            return true;
        }
        return false;
    }


    /**
     * Adds one AdvPickItem for each configured ad whose downloaded image loads, skipping ads for
     * which loadDownloadedImage returns null. A recommendType of 2 marks the item as recommended.
     */
    private void loadAdvItems() {
        List<AdvItem> itemList = getAdvItems();
        if (itemList == null || itemList.size() == 0) {
            return;
        }
        for (int i = 0; i < itemList.size(); i++) {
            AdvItem advItem = itemList.get(i);
            advItem = AdvConfigManager.getInstance().loadDownloadedImage(advItem);
            if (advItem != null) {
                PGEftDispInfo info = new PGEftDispInfo();
                info.icon = advItem.downloadedIconPath;
                AdvPickItem item = new AdvPickItem(nextId(), pickView);
                item.setContext(context);
                item.setRecommended(advItem.recommendType == 2);
                item.setIconPath(advItem.downloadedIconPath);
                item.setForceInnerBrowser(advItem.forceInnerBrowser);
                item.setInteractionUri(advItem.interactionUri);
                item.setContent(advItem.content);
                item.setListener(selectListener);
                items.add(item);
            }
        }
    }

    private List<AdvItem> getAdvItems() {
        // Ads are looked up using the key of the current edit session.
        return AdvConfigManager.getInstance().getItems(EditSession.getInstance().getKey());
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public int indexOf(PickItem item) {
        return items.indexOf(item);
    }

    @Override
    public PickItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Clears the old list object before switching to the given list, and drops the selection.
     * Callers that kept the old list from getItems will see it emptied.
     */
    @Override
    public void setItems(List items) {
        this.items.clear();
        selectedItem = null;
        this.items = items;
    }

    public void setSelectedItem(BasePickItem item) {
        selectedItem = item;
    }

    public void setItemListener(EffectFilterItem.EffectFilterListener listener) {
        itemListener = listener;
    }

    public void setSelectListener(AdvPickItem.AdvPickListener listener) {
        this.selectListener = listener;
    }

    @Override
    public void load() {
        // Clearing first stops repeated loads from adding the items twice.
        clear();
        List<PGEftPkgDispInfo> listPkg = PGEditCoreAPI.loadFilterPkgs();
        if (listPkg != null && listPkg.size() != 0) {

            // Uses the same JSON shape as the effect items below, since descriptors compare by
            // this JSON string.
            EffectDescriptor descriptor = new EffectDescriptor("", context.getResources().getString(R.string.edit_original), "{\"single\":\"1\", \"key\":\"C360_Fd_000\"}", "C360_Fd");
            EffectFilterItem filterItem = new EffectFilterItem(0, pickView);
            filterItem.setDescriptor(descriptor);
            filterItem.setContext(context);
            filterItem.setListener(itemListener);
            // Inserted at index 0 so the original item stays first.
            items.add(0, filterItem);

            //just show C360 pkg

            PGEftPkgDispInfo info = listPkg.get(0);
            List<PGEftDispInfo> list = PGEditCoreAPI.loadEffects(info.eft_pkg_key);
            for (int i = 0; i < list.size(); i++) {
                // Lock indices are 1-based, so the first effect (i = 0) is checked as product 1.
                if (isLocked(i + 1)) {
                    continue;
                }

                PGEftDispInfo eftDispInfo = list.get(i);
                // The name is taken for the default locale's string form, such as "en_US".
                descriptor = new EffectDescriptor(eftDispInfo.icon, eftDispInfo.getName(Locale.getDefault().toString()), "{\"single\":\"1\", \"key\":\"" + eftDispInfo.eft_key + "\"}", info.eft_pkg_key);
                filterItem = new EffectFilterItem(nextId(), pickView);
                filterItem.setDescriptor(descriptor);
                filterItem.setContext(context);
                filterItem.setListener(itemListener);
                items.add(filterItem);
            }

            // The action item is added only when a filter package exists, and it follows the
            // effects.
            ActionPickItem actionPickItem = new ActionPickItem(nextId(), pickView);
            actionPickItem.setContext(context);
            items.add(actionPickItem);
        }

        loadAdvItems();
    }

    @Override
    public void clear() {
        items.clear();
        selectedItem = null;
    }

    public List<BasePickItem> getItems() {
        return items;
    }

    public long nextId() {
        return idCounter++;
    }

    public void resetIds() {
        idCounter = 1;
    }

    /**
     * Returns -1 when nothing is selected or the selected item is no longer in the list.
     */
    public int getSelectedIndex() {
        return indexOf(selectedItem);
    }

    public BasePickItem getSelected() {
        return selectedItem;
    }
}
