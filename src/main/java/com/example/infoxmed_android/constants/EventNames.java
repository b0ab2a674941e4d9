/*
 * Shared catalogue of event name strings for user actions, grouped by app area: journals,
 * guidelines, literature, college courses, drug reference, assistants, AI, messages, global
 * screens, hospitals and doctors, residency training and campaigns. Each constant is only a
 * string, so the value, not the constant's name, is what any receiver of the event sees. Two
 * naming schemes coexist: readable labels prefixed with "[APP]" and compact coded ids of the form
 * "A$002$..." or "AI$001$...". Nothing here ties a constant to a screen; the comment above each
 * one is the only record of the action it stands for.
 */
package com.example.infoxmed_android.constants;

/**
 * Interface fields are implicitly public static final, so callers read them as EventNames.X or by
 * implementing the interface. Being compile-time constants, their values are inlined into calling
 * classes, so after editing a value every caller must be recompiled. The coded ids are not
 * declared in numeric order, and nothing here enforces uniqueness, so a new id should be checked
 * against the existing ones, since two constants with the same value would be indistinguishable.
 * Renaming a constant only touches Java code, but changing its string changes the event that is
 * reported.
 */
public interface EventNames {

    //期刊-点击期刊文库
    String JOURNAL_LIBRARY = "[APP]期刊文库";
    //期刊-点击期刊介绍
    String JOURNAL_INTRODUCTION = "[APP]期刊介绍";
    //期刊-点击期刊订阅
    String JOURNAL_SUBSCRIPTION = "[APP]期刊订阅";
    //期刊-进入期刊
    String JOURNAL_ACCESS = "[APP]期刊访问";
    //期刊-期刊内搜索
    String JOURNAL_INTERNAL_SEARCH = "[APP]刊内搜索";
    //期刊-期刊文库搜索
    String JOURNAL_SEARCH = "[APP]期刊搜索";

    //指南-访问
    String GUIDE_DETAILS_PAGE = "[APP]指南详情页";
    //指南-最新指南总点击
    String GUIDE_LATEST_GUIDANCE = "[APP]最新指南";
    //指南-指南搜索总点击
    String GUIDE_SEARCH = "[APP]指南普通搜索";
    //指南-指南制定者搜索总点击
    String GUIDE_SEARCH_FRAMER = "[APP]指南制定者搜索";
    //指南-指南标题搜索总点击
    String GUIDE_SEARCH_TITLE = "[APP]指南标题搜索";
    //指南-指南搜索有效点击
    String GUIDE_SEARCH_EFFICIENT = "[APP]指南普通搜索有效";
    //指南-指南制定者搜索有效点击
    String GUIDE_SEARCH_FRAMER_EFFICIENT = "[APP]指南制定者搜索有效";
    //指南-指南标题搜索有效点击
    String GUIDE_SEARCH_TITLE_EFFICIENT = "[APP]指南标题搜索有效";
    //指南-指南PDF阅读
    String GUIDE_PDF = "[APP]指南PDF";

    //文献-进入文献
    String LITERATURE_ACCESS = "[APP]文献访问";
    //文献-文献搜索
    String LITERATURE_SEARCH = "[APP]文献搜索";
    //文献-文献搜索有效点击
    String LITERATURE_SEARCH_EFFICIENT = "[APP]文献搜索有效";
    //文献-PDF原文阅读
    String LITERATURE_PDF = "[APP]文献PDF";
    //文献-文献指南 下载
    String LITERATURE_GUIDE_DOWNLOAD = "[APP]文献下载";
    //文献-文献指南PDF翻译
    String LITERATURE_GUIDE_PDF_TRANSLATION = "[APP]文献PDF译";
    //文献-文献指南分段翻译
    String LITERATURE_GUIDE_SECTION_TRANSLATION = "[APP]文献段译";
    //文献-文献收藏
    String LITERATURE_FAVORITE = "[APP]文献收藏";
    //文献-文献指南笔记
    String LITERATURE_NOTE = "[APP]文献笔记";
    //文献-文献指南分享
    String LITERATURE_SHARE = "[APP]文献分享";

    //学院-进入学院
    String COLLEGE_ACCESS = "[APP]学院访问";
    //学院-课程观看
    String COURSE_WATCH = "[APP]课程观看";
    //学院-课程收藏
    String COURSE_FAVORITE = "[APP]课程收藏";
    //学院-课程分享
    String COURSE_SHARE = "[APP]课程分享";
    //学院-学院搜索
    String COLLEGE_SEARCH = "[APP]学院搜索";
    //学院-banner
    String COLLEGE_BANNER = "[APP]学院banner";
    //视频课程
    String VIDEO_COURSE = "[APP]视频课程";

    //药典-进入药典
    String DRUG_ACCESS = "[APP]药典访问";
    //药典-品牌点击
    String BRAND_CLICK = "[APP]品牌点击";
    //药典-品牌专区
    String BRAND_AREA_CLICK = "[APP]品牌专区";
    //药典-常规用药
    String COMMON_MEDICATION = "[APP]常规用药";
    //药典-用药搜索
    String MEDICATION_SEARCH = "[APP]用药搜索";

    //科研助手-进入科研助手
    String RESEARCH_ASSISTANT_ACCESS = "[APP]科研助手";
    //科研助手-科研助手使用
    String RESEARCH_ASSISTANT_USAGE = "[APP]科研助手使用";

    //智能问答-进入智能问答页面的次数
    String SMART_QA_ACCESS = "[APP]智能问答";
    //智能问答-提问次数
    String SMART_QA_USAGE = "[APP]智能问答使用";

    //AI-访问
    String AI_ACCESS = "[APP]AI访问";

    //AI菜单-AI菜单
    String AI_MENU_ACCESS = "[APP]AI菜单访问";

    //AI医生_文档-访问
    String AI_DOCTOR_DOCUMENT_ACCESS = "[APP]AI医生_文档访问";
    //AI医生_文档-使用
    String AI_DOCTOR_DOCUMENT_USAGE = "[APP]AI医生_文档使用";
    //AI医生_药物-访问
    String AI_DOCTOR_DRUG_ACCESS = "[APP]AI医生_药物访问";
    //AI医生_药物-使用
    String AI_DOCTOR_DRUG_USAGE = "[APP]AI医生_药物使用";

    //医生助手-进入医生助手
    String DOCTOR_ASSISTANT_ACCESS = "[APP]医生助手";
    //医生助手-医生助手使用
    String DOCTOR_ASSISTANT_USAGE = "[APP]医生助手使用";

    //消息-查看消息通知数量
    String NOTIFICATION = "[APP]消息通知";
    //消息-消息内容
    String MESSAGE_CONTENT = "[APP]消息内容";
    //消息-消息反馈
    String MESSAGE_FEEDBACK = "[APP]消息反馈";

    //全局-进入全局
    String OPEN_SCREEN = "[APP]全局开屏";
    //全局-进入全局点击开屏
    String CLICK_OPEN_SCREEN = "[APP]开屏点击";
    //全局-弹窗访问
    String GLOBAL_WINDOW = "[APP]全局弹窗";
    //全局-弹窗访问点击
    String CLICK_GLOBAL_WINDOW = "[APP]弹窗点击";
    //全局-数据库更新
    String DATABASE_UPDATE = "[APP]数据库更新";
    //全局-团队信息
    String TEAM_INFO = "[APP]Info团队";

    //国自然-进入国自然
    String NSFC_ACCESS = "[APP]国自然";
    //国自然-国自然课题查询按钮
    String NSFC_QUERY = "[APP]国自然查询";

    //活动福利
    String BENEFITS = "[APP]活动福利";

    //医院-医生数据库 click_基层医院按钮
    String DOCTOR_DATABASE_DOCTOR_DATABASE_FINDA_DOCTOR = "A$002$006";
    //医院-医生数据库 click_寻找附近医院按钮
    String DOCTOR_DATABASE_FINDA_HOSPITAL = "A$002$007";
    //医院-医生数据库 view_推荐附近医院
    String DOCTOR_DATABASE_NEARBY_HOSPITALS = "A$002$008";
    //医院-医生数据库 view_推荐附近医院click_成功点击推荐附近医院列表
    String DOCTOR_DATABASE_NEARBY_HOSPITAL_SUCCESS = "A$002$009";
    //医院-医生数据库 search_搜索医生
    String DOCTOR_DATABASE_SEARCH_DOCTOR = "A$002$0010";
    //医院-医生数据库 search_搜索医院
    String DOCTOR_DATABASE_SEARCH_HOSPITAL = "A$002$0011";
    //医院-全部医院 click_全部医院-全部医院按钮
    String ALL_HOSPITALS_BUTTON = "A$002$012";
    //医院-点击List列表中的click_医生卡片跳转医生详情页
    String DOCTOR_DETAILS = "A$002$003";
    //医院-医生搜索页搜索栏 search_医生搜索页搜索按钮
    String DOCTOR_SEARCH = "A$002$002";
    //医院-点击List列表中的click_医院卡片跳转医院详情页
    String HOSPITAL_DETAILS = "A$002$004";
    //医院-点击跳转医院搜索页
    String HOSPITAL_SEARCH = "A$002$005";
    //医院-医生首页 （医院内diagmet_首页中点击医院卡片进入）
    String DOCTOR_HOME = "A$002$001";

    //药典学习地图
    String LEARNING_MAP = "AI$001$001";
    //规培-背题-背题按钮
    String MEMORIZE_QUESTION_BUTTON = "[APP]规培-背题按钮";
    //规培-规培答题
    String RESIDENCY_QUESTION = "[APP]规培答题";
    //规培-练习题库-练习答案
    String PRACTICE_QUESTION_ANSWER = "[APP]练习答题";
    //规培-练习题库
    String PRACTICE_QUESTION_BANK = "[APP]练习题库";
    //医学题库
    String MEDICAL_QUESTION_BANK = "[APP]医学题库";

    //重磅活动-自定义弹窗：附近开门诊的医生
    String NEARBY_DOCTOR_PAGE = "A$002$014";
    //重磅活动-自定义弹窗：附近开门诊的医生click_搜索
    String NEARBY_DOCTOR_PAGE_SEARCH = "A$002$016";
    //重磅活动-自定义弹窗：附近医院
    String NEARBY_HOSPITALS_PAGE_SEARCH = "A$002$015";
    //重磅活动-自定义弹窗：所有医生
    String ALL_DOCTOR_BUTTON = "A$002$013";

}
