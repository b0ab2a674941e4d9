/*
 * Key strings for stored values: first-run flag, phone, cached data and request header, profile
 * fields, membership and certification state, study time and partner institution.
 */
package com.example.infoxmed_android.constants;

public interface PreferencesKeys {

    /**
     * Same string as PreferencesTable.ISFIRSTUSE, so the two constants are interchangeable
     * wherever they are compared.
     */
    String FIRST_OPEN = "isFirstUse";

    String PHONE = "phone";
    //期刊数据获取
    String PERIODICALS_DATA = "data";
    //请求头
    String HEADER = "header";
    //AI阅读说
    String READING_SAID = "readingSaid";
    //第一次添加一级分类
    String HAS_CUSTOM_CATEGORY = "hasCustomCategory";
    //临床指南分类数据
    String GUIDELINE_DATA = "guideline_data";
    //个人信息
    String USERID = "userId";
    /**
     * Uncommented profile keys through SIGN_SCORE; each value is the camelCase form of its
     * constant name.
     */
    String NICKNAME = "nickName";
    String NAME = "name";
    String SEX = "sex";
    String BIRTHDAY = "birthday";
    String TITLE = "title";
    String HOSPITAL = "hospital";
    String departmentid = "departmentId";
    String COMPANY = "company";
    String SKILLED_FIELD = "skilledField";
    String TODAY_MOOD = "todayMood";
    String SIGN_SCORE = "signScore";
    //判断是否会员到期
    String USER_EXPIRE = "userExpire";
    //判断是否是医生认证
    String IS_HY = "ishy";
    //是否是今天的生日
    String IS_BIRTHDAY = "isBirthday";
    //认证类型
    String CERTIFICATION_TYPE = "certificationType";
    //学习总时间
    String TOTALUSEDTIME = "totalUsedTime";
    String TASK_SIGN = "task_sign";
    //vip过期倒计时
    String VIPEXPIREDTIME = "vipExpiredTime";
    //合作机构名称
    String PartnerIp_Name = "isPartnerIpName";
    //判断合作机构专区
    String isPartnerIp = "isPartnerIp";

}
