package com.example.infoxmed_android.tools;

import static com.example.infoxmed_android.tools.ToolsTest.click;
import static com.example.infoxmed_android.tools.ToolsTest.follow;
import static com.example.infoxmed_android.tools.ToolsTest.open;
import static com.example.infoxmed_android.tools.ToolsTest.row;
import static com.example.infoxmed_android.tools.ToolsTest.search;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestSupport;
import com.example.infoxmed_android.activity.home.ClinicalPathwayActivity;
import com.example.infoxmed_android.activity.home.ClinicalPathwayDetailsActivity;
import com.example.infoxmed_android.activity.home.ClinicalriTalActivity;
import com.example.infoxmed_android.activity.home.ResearchSeachActivity;
import com.example.infoxmed_android.bean.ResearchProgressListBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J24 research progress and J25 clinical trials against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class ResearchTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void researchProgressOpensTheArticle() {
        ClinicalPathwayActivity list = open(ClinicalPathwayActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_list);
        assertEquals("新版老年高血压共识强调个体化目标", row(rv, 4, 0));
        click(rv, 0);
        ClinicalPathwayDetailsActivity details = follow(list, ClinicalPathwayDetailsActivity.class);
        ResearchProgressListBean.DataBean bean = (ResearchProgressListBean.DataBean) details.getIntent().getSerializableExtra("data");
        assertEquals("新版老年高血压共识强调个体化目标", bean.getTitle());
        assertEquals(View.GONE, details.findViewById(R.id.tv_original).getVisibility());
    }

    @Test
    public void clinicalTrialCategoriesListTheirTrialsAndSearchFindsResearch() {
        ClinicalriTalActivity grid = open(ClinicalriTalActivity.class);
        RecyclerView rv = grid.findViewById(R.id.recyclerview);
        assertEquals("肿瘤（2）", row(rv, 6, 0));
        click(rv, 0);
        ResearchSeachActivity trials = follow(grid, ResearchSeachActivity.class);
        RecyclerView found = trials.findViewById(R.id.recyclerview);
        row(found, 2, 0);

        ResearchSeachActivity search = open(ResearchSeachActivity.class);
        search(search, "球囊");
        assertEquals("药物涂层球囊在小血管病变中疗效持久", row(search.findViewById(R.id.recyclerview), 1, 0));
    }
}
