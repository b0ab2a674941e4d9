/*
 * Holds a contact's id and name plus a pinyin key computed once at construction, and orders
 * contacts by that key.
 */
package com.example.infoxmed_android.bean;

import com.example.infoxmed_android.utile.PinYinUtils;

public class ContactsBean implements Comparable<ContactsBean> {
    public int id;
    public String name;
    public String pinyin;

    public ContactsBean(int id, String name) {
        this.id = id;
        this.name = name;
        this.pinyin = PinYinUtils.getPinYinHeadChar(name);
    }

    /**
     * id keeps its default of 0 here.
     */
    public ContactsBean(String name) {
        this.name = name;
        this.pinyin = PinYinUtils.getPinYinHeadChar(name);
    }

    @Override
    public int compareTo(ContactsBean another) {
        // Plain String.compareTo, so ordering is case-sensitive and lexicographic.
        return this.pinyin.compareTo(another.pinyin);
    }
}
