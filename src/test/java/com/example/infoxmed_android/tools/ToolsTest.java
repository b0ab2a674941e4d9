package com.example.infoxmed_android.tools;

import static com.example.infoxmed_android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.ClinicalPathwayActivity;
import com.example.infoxmed_android.activity.home.ClinicalPathwayDetailsActivity;
import com.example.infoxmed_android.activity.home.ClinicalriTalActivity;
import com.example.infoxmed_android.activity.home.ConsultingActivity;
import com.example.infoxmed_android.activity.home.ConsultingDetailsActivity;
import com.example.infoxmed_android.activity.home.DictionarySearchActivity;
import com.example.infoxmed_android.activity.home.EncyclopediaLevelActivity;
import com.example.infoxmed_android.activity.home.FDAActivity;
import com.example.infoxmed_android.activity.home.FdaDetailsActivity;
import com.example.infoxmed_android.activity.home.FdaSecondActivity;
import com.example.infoxmed_android.activity.home.FdaSecondaryActivity;
import com.example.infoxmed_android.activity.home.HomegrownActivity;
import com.example.infoxmed_android.activity.home.ImportActivity;
import com.example.infoxmed_android.activity.home.ResearchSeachActivity;
import com.example.infoxmed_android.bean.ResearchProgressListBean;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J24-J29 and J31 against the stub server, each started as the user starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest extends ToolTestBase {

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

    @Test
    public void encyclopediaListsCategoriesAndPagesDiseases() {
        EncyclopediaLevelActivity a = open(EncyclopediaLevelActivity.class, "title", "内科疾病", "id", "1");
        assertEquals("心血管系统", row(a.findViewById(R.id.firstLevelRecyclview), 3, 0));
        RecyclerView diseases = a.findViewById(R.id.secondLevelRecycleView);
        row(diseases, 20, 0);
        diseases.scrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("室性早搏", row(diseases, 21, 20));
        search(a, "高血压");
        assertEquals("原发性高血压", row(diseases, 1, 0));
    }

    @Test
    public void fdaIndexOpensTheApplicationsAndTheRecord() {
        FDAActivity index = open(FDAActivity.class);
        RecyclerView names = index.findViewById(R.id.rl_id);
        assertEquals("ASPIRIN", row(names, 7, 0));
        click(names, 0);
        FdaSecondActivity applications = follow(index, FdaSecondActivity.class);
        assertEquals("ASPIRIN", text(applications, R.id.title_text));
        RecyclerView records = applications.findViewById(R.id.rl);
        row(records, 2, 0);
        click(records, 0);
        FdaSecondaryActivity record = follow(applications, FdaSecondaryActivity.class);
        assertEquals("ASPIRIN", text(record, R.id.tv_title));
        assertEquals("NDA020001", text(record, R.id.tv_application_number));
        assertEquals("ORAL", text(record, R.id.tv_give_way));
        assertEquals("BRIGHTON LABS", text(record, R.id.tv_applicant));
    }

    @Test
    public void dictionaryFindsFdaDomesticAndImportedDrugs() {
        DictionarySearchActivity a = open(DictionarySearchActivity.class);
        RecyclerView hits = a.findViewById(R.id.recyclerview);
        search(a, "aspirin");
        assertEquals("ASPIRIN", row(hits, 2, 0));
        click(hits, 1);
        HomegrownActivity domestic = follow(a, HomegrownActivity.class);
        idleUntil(() -> text(domestic, R.id.tv_title).equals("阿司匹林肠溶片"));
        assertEquals("国药准字H20000001", text(domestic, R.id.tv_medicine));

        search(a, "阿托伐他汀");
        row(hits, 1, 0);
        click(hits, 0);
        ImportActivity imported = follow(a, ImportActivity.class);
        idleUntil(() -> text(imported, R.id.tv_title).equals("阿托伐他汀钙片"));
        assertEquals("H20200001", text(imported, R.id.tv_classes));
    }

    @Test
    public void newsFeedByCategoryOpensTheArticleAndItsVideo() {
        ConsultingActivity a = open(ConsultingActivity.class);
        RecyclerView tabs = a.findViewById(R.id.rv_consulting);
        RecyclerView news = a.findViewById(R.id.recyclerview);
        assertEquals("多地推进胸痛中心区域协同救治网络建设", row(news, 4, 0));
        click(tabs, 1);
        assertEquals("一款口服小分子降脂药完成三期临床入组", row(news, 3, 0));
        click(tabs, 0);
        row(news, 4, 0);
        click(news, 2);
        ConsultingDetailsActivity article = follow(a, ConsultingDetailsActivity.class);
        idleUntil(() -> article.findViewById(R.id.tv_video).getVisibility() == View.VISIBLE);
        article.findViewById(R.id.tv_video).performClick();
        FdaDetailsActivity video = follow(article, FdaDetailsActivity.class);
        assertEquals(View.VISIBLE, video.findViewById(R.id.jz_video).getVisibility());
    }
}
