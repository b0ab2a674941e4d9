/*
 * String constants naming preference groups, kept apart from the key names in PreferencesKeys;
 * ISFIRSTUSE shares its value with PreferencesKeys.FIRST_OPEN.
 */
package com.example.infoxmed_android.constants;

public interface PreferencesTable {

    String USER = "user";
    String ISFIRSTUSE = "isFirstUse";
    String URL = "url";
    String DEPARTMENT_TABLE = "department";
    String WEB_TEST = "web_test";
    String vipIp = "vipIp";

}
