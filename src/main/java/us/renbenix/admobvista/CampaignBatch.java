package us.renbenix.admobvista;

import com.mobvista.msdk.out.Campaign;

import java.util.ArrayList;
import java.util.List;

/**
 * The campaigns shown together: one campaign, or all of a template-3 load. index is the template
 * they came with.
 */
public class CampaignBatch {

    public final List<Campaign> campaigns;
    public final int index;

    public CampaignBatch(Campaign campaign, int index) {
        this.campaigns = new ArrayList<>();
        this.campaigns.add(campaign);
        this.index = index;
    }

    public CampaignBatch(List<Campaign> campaigns, int index) {
        this.campaigns = new ArrayList<>(campaigns);
        this.index = index;
    }
}
