/*
 * Holds the home page layout: a list of banners and a list of recommended sections, each section
 * carrying a title, a type number and its RecData items. The three nested classes are inner
 * classes, so creating any of them needs an enclosing HomePageData.
 */
package com.belnomex.bevatingting.bean;

import java.util.List;

/**
 * 首页布局数据
 */
public class HomePageData {
    private List<Banner> banners;
    private List<Recommended> recommend;
    public class Banner{

        public String picUrl;
        public String type;
        public String id;
        public String url;
        public String name;
        /**
         * Sets picUrl, type, id and url; name is not a parameter and stays null until assigned
         * directly.
         */
        public Banner(String picUrl, String type, String id, String url) {
            this.picUrl = picUrl;
            this.type = type;
            this.url = url;
            this.id = id;

        }
    }
    public class Recommended {
        public String title;  //标题
        public int recType;   //类型
        public List<RecData> list;

        /**
         * The list is stored as passed; empty or null is accepted without a check.
         */
        public Recommended(String title, int recType, List<RecData> list) {
            this.title = title;
            this.recType = recType;
            this.list = list;

        }
    }

    public class RecData {
        public String picUrl;
        public String description;
        public int id;
        public String name;
        //专辑：是否为新
        public String isNew;
        //专辑：播放次数
        public String playNum;

        /**
         * Parameter order differs from field order: name comes before id and description after it,
         * so check positions when calling.
         */
        public RecData(String picUrl, String name, int id, String description, String isNew, String playNum) {
            this.picUrl = picUrl;
            this.name = name;
            this.id = id;
            this.description = description;
            this.isNew = isNew;
            this.playNum = playNum;
        }
    }

    /**
     * Accessors use the singular names banner and recommended while the fields are banners and
     * recommend; anything that maps properties by getter name sees the singular forms.
     */
    public List<Banner> getBanner() {
        return banners;
    }

    public void setBanner(List<Banner> banners) {
        this.banners = banners;
    }

    public List<Recommended> getRecommended() {
        return recommend;
    }

    public void setRecommended(List<Recommended> recommend) {
        this.recommend = recommend;
    }

    /**
     * Prints both lists through their own toString; the nested classes do not override it, so
     * their elements show as class name and hash code.
     */
    @Override
    public String toString() {
        return "HomePageData{" +
                "banner=" + banners +
                ", recommended=" + recommend +
                '}';
    }
}
