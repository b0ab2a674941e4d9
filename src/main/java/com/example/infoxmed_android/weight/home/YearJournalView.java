/*
 * Builds a journal's year chips from its yearsCount string, with a document list below them. The
 * chosen year is kept in mYear, which both the chip highlight and the request read. The
 * constructor splits and reverses the entries, wires a chip adapter whose taps call showYear, and
 * then opens the first entry. showYear records the year and redraws the chips so the matching one
 * shows selected. It then posts one request for that journal and year, and the reply replaces the
 * document list asynchronously.
 */
package com.example.infoxmed_android.weight.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.DocumentAdapter;
import com.example.infoxmed_android.adapter.TapAdapter;
import com.example.infoxmed_android.bean.LiteratureBean;
import com.example.infoxmed_android.bean.PeriodicalBean;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.net.Urls;
import com.example.infoxmed_android.weight.AutoLineFeedLayoutManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The year tab of a journal: its years with their document counts (yearsCount "y:n y:n"), newest
 * first. The newest year is open; a tap on a year lists that year's documents
 * (home/getDocumentListByJournal with the year as date). The host handles taps on documents.
 */
public class YearJournalView extends LinearLayout {
    private final String mJournalId;
    private final DocumentAdapter documentAdapter;
    private final TapAdapter<String> yearAdapter;
    private String mYear;

    public YearJournalView(Activity activity, String journalId, PeriodicalBean.DataBean info) {
        super(activity);
        mJournalId = journalId;
        LayoutInflater.from(activity).inflate(R.layout.year_journal_view, this, true);
        // Splitting on single spaces leaves empty entries where spaces lead or repeat. For
        // example, " 2023:12  2024:5" gives "", "2023:12", "", "2024:5", and removeIf drops the
        // empty ones.
        List<String> years = new ArrayList<>(Arrays.asList(info.getYearsCount().split(" ")));
        years.removeIf(String::isEmpty);
        // Reversing puts the string's last entry at index 0, and that is the entry the constructor
        // opens.
        java.util.Collections.reverse(years);
        yearAdapter = new TapAdapter<String>(activity, R.layout.item_type_chip, R.id.tv_title, years) {
            @Override
            protected String text(String yearCount) {
                // Each entry needs a colon: "2024:5" shows as 2024（5篇）, while an entry without one
                // throws ArrayIndexOutOfBoundsException on index 1.
                return yearCount.split(":")[0] + "（" + yearCount.split(":")[1] + "篇）";
            }

            @Override
            protected boolean selected(String yearCount) {
                // The year part is compared with mYear, which showYear sets before
                // notifyDataSetChanged, so the redraw highlights the newly chosen year.
                return yearCount.split(":")[0].equals(mYear);
            }

            @Override
            protected void onTap(int position, String yearCount) {
                showYear(yearCount.split(":")[0]);
            }
        };
        RecyclerView rvYears = findViewById(R.id.rv_years);
        rvYears.setLayoutManager(new AutoLineFeedLayoutManager());
        rvYears.setAdapter(yearAdapter);

        documentAdapter = new DocumentAdapter(activity, R.layout.item_homeliterature, null);
        RecyclerView rvDocuments = findViewById(R.id.rv_documents);
        rvDocuments.setLayoutManager(new LinearLayoutManager(activity));
        rvDocuments.setAdapter(documentAdapter);
        // An empty or all-space yearsCount leaves no chip selected and sends no request.
        if (!years.isEmpty()) {
            showYear(years.get(0).split(":")[0]);
        }
    }

    private void showYear(String year) {
        // mYear must be set before the redraw so that selected() sees the new value.
        mYear = year;
        yearAdapter.notifyDataSetChanged();
        HashMap<String, Object> map = new HashMap<>();
        map.put("journalId", mJournalId);
        map.put("date", year);
        map.put("pageNum", 1);
        // One page of at most 100 documents; a year with more shows only the first page.
        map.put("pageSize", 100);
        OkHttpUtils.build().postAsync(Urls.BASEURL + "home/getDocumentListByJournal", map).setCallback(new OkHttpUtils.OkHttpCallback() {
            @Override
            public void onResponse(String json) {
                LiteratureBean bean = new Gson().fromJson(json, LiteratureBean.class);
                // A reply without data leaves the previously shown documents in place.
                if (bean.getData() != null) {
                    documentAdapter.refreshAdapter(bean.getData());
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }
}
