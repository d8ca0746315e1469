/*
 * Holds two independent lists of the same MilestoneModel type, one for articles and one for growth
 * and development. Each getter returns the exact reference its setter stored. Either list may be
 * null while the other is set, so callers check each one separately.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

import com.selnero.doctor.sixhundredthirtysix.datamodels.MilestoneModel;

import java.util.ArrayList;

public class ResponseMilestone {

    ArrayList<MilestoneModel>articles_list;
    ArrayList<MilestoneModel>growth_and_development_list;

    public ArrayList<MilestoneModel> getArticles_list() {
        return articles_list;
    }

    public void setArticles_list(ArrayList<MilestoneModel> articles_list) {
        this.articles_list = articles_list;
    }

    public ArrayList<MilestoneModel> getGrowth_and_development_list() {
        return growth_and_development_list;
    }

    public void setGrowth_and_development_list(ArrayList<MilestoneModel> growth_and_development_list) {
        this.growth_and_development_list = growth_and_development_list;
    }
}
