/*
 * Persistent LitePal record holding, for each calendar day, the pixel heights of the two wave
 * views, so a rebuilt screen can show the level reached earlier that day.
 */
package com.belviren.drink.bean;

import org.litepal.crud.DataSupport;

public class Annal extends DataSupport {
    /**
     * Date text in yyyy-MM-dd form; rows are found by exact match on it.
     */
    private String day;
    private Float drinkcon;
    private int paramsheight1;
    private int paramsheight2;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public Float getDrinkcon() {
        return drinkcon;
    }

    public void setDrinkcon(Float drinkcon) {
        this.drinkcon = drinkcon;
    }

    public int getParamsheight1() {
        return paramsheight1;
    }

    public void setParamsheight1(int paramsheight1) {
        this.paramsheight1 = paramsheight1;
    }

    public int getParamsheight2() {
        return paramsheight2;
    }

    public void setParamsheight2(int paramsheight2) {
        this.paramsheight2 = paramsheight2;
    }
}
