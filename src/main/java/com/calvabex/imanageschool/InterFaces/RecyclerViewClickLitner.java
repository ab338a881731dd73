package com.calvabex.imanageschool.InterFaces;

import com.calvabex.imanageschool.Model.ReportCardModel;

/**
 * Told which report card was tapped in DetailedReportCardAdapet.
 */
public interface RecyclerViewClickLitner {
    void ondetailItemClick(ReportCardModel model);
}
