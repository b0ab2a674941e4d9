/*
 * Loads one quiz set in initData and keeps it in mQuestions, where each question also stores the
 * option the user chose. show(position) is the single way to move between questions: prev, next
 * and the answer sheet all go through it, and it repaints the index, title and options from the
 * stored choice. The adapter's click callback writes each choice back into the current question,
 * so answers survive navigation. showSheet reads those choices to tell the sheet whether every
 * question has one and, on submit, counts matches against each question's answer.
 */
package com.example.infoxmed_android.activity.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.AnsweAdapter;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.QuickExerciseBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.TitleBuilder;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.dialog.BackProblemDialog;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Quick exercise: the questions of question/getQuickExercise one at a time, an option picked per
 * question; the answer sheet (BackProblemDialog) jumps to a question and, once all are answered,
 * submits: the score is then shown.
 */
public class QuickExerciseActivity extends BaseActivity implements MyView {
    /**
     * Requests posted through it report back to success or error on this activity.
     */
    private final MyPresenterImpl presenter = new MyPresenterImpl(this);
    /**
     * Null until the reply arrives; show and showSheet return early while it is null.
     */
    private List<QuickExerciseBean.Data> mQuestions;
    private AnsweAdapter mAnsweAdapter;
    private TextView mTvIndex, mTvTitle, mTvResult;
    /**
     * Index of the question on screen; starts at 0 and is only changed in show, after the range
     * check.
     */
    private int mPosition;

    @Override
    public int intiLayout() {
        return R.layout.activity_quick_exercise;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("快速练习").setLeftIco(R.drawable.icon_back).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvIndex = findViewById(R.id.tv_quiz_index);
        mTvTitle = findViewById(R.id.tv_quiz_title);
        mTvResult = findViewById(R.id.tv_quiz_result);
        RecyclerView recyclerView = findViewById(R.id.recycle_answer);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAnsweAdapter = new AnsweAdapter(this);
        recyclerView.setAdapter(mAnsweAdapter);
        mAnsweAdapter.setListener(new AnsweAdapter.onListener() {
            @Override
            public void OnListener(int position) {
                // The choice is stored on the question first, so show can restore it when the user
                // comes back; setSelect then only repaints the adapter.
                mQuestions.get(mPosition).setSelect(position);
                mAnsweAdapter.setSelect(position);
            }
        });
        // Out-of-range targets, such as -1 on the first question, are ignored by show, so no bound
        // check is needed here.
        findViewById(R.id.tv_quiz_prev).setOnClickListener(v -> show(mPosition - 1));
        findViewById(R.id.tv_quiz_next).setOnClickListener(v -> show(mPosition + 1));
        findViewById(R.id.tv_quiz_sheet).setOnClickListener(v -> showSheet());
    }

    @Override
    public void initData() {
        // Posts an empty JSON object as the body; the reply comes back through success.
        presenter.getpost("question/getQuickExercise", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}"), QuickExerciseBean.class);
    }

    private void show(int position) {
        if (mQuestions == null || position < 0 || position >= mQuestions.size()) {
            return;
        }
        mPosition = position;
        QuickExerciseBean.Data question = mQuestions.get(position);
        // For the third of 10 questions, position 2, this reads 3/10.
        mTvIndex.setText((position + 1) + "/" + mQuestions.size());
        mTvTitle.setText(question.getTitle());
        mAnsweAdapter.refreshAdapter(question.getOptions());
        // Set after refreshAdapter so the restored choice applies to the new option list.
        mAnsweAdapter.setSelect(question.getSelect());
    }

    private void showSheet() {
        if (mQuestions == null) {
            return;
        }
        boolean allAnswered = true;
        for (QuickExerciseBean.Data question : mQuestions) {
            // A select below 0 counts as unanswered; one such question makes the flag false.
            allAnswered &= question.getSelect() >= 0;
        }
        BackProblemDialog dialog = new BackProblemDialog(this, mQuestions, allAnswered, mPosition);
        dialog.setOnCDialogCalback(new BackProblemDialog.OnCDialogCalback() {
            @Override
            public void onShutDown(BackProblemDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onSubmit(BackProblemDialog dialog) {
                dialog.dismiss();
                int right = 0;
                for (QuickExerciseBean.Data question : mQuestions) {
                    // Example: with 10 questions and 7 whose select equals answer, the text reads
                    // 答对7题，共10题.
                    right += question.getSelect() == question.getAnswer() ? 1 : 0;
                }
                mTvResult.setText("答对" + right + "题，共" + mQuestions.size() + "题");
                mTvResult.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSwitchover(int position) {
                // A jump from the sheet goes through the same range check as the arrows.
                show(position);
            }
        });
        dialog.show();
    }

    @Override
    public void success(Object data) {
        // Only a reply with code 0 is used; any other leaves the screen without questions.
        if (data instanceof QuickExerciseBean && ((QuickExerciseBean) data).getCode() == 0) {
            mQuestions = ((QuickExerciseBean) data).getData();
            show(0);
        }
    }

    @Override
    public void error(String error) {
    }
}
