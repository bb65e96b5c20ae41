/*
 * Holds one calendar day with a flag. Every field except day can be changed through a setter; day
 * is fixed by the constructor.
 */
package com.lanbeza.medicineshop.bean;

/**
 * One day cell of the visit-date grid; month runs 1-12 and check marks the chosen day.
 */
public class DateEntity {
    private int year;
    private int month;
    private int day;
    private boolean check;

    /**
     * Stores the values as given; nothing checks that month and day form a real date.
     */
    public DateEntity(int year, int month, int day, boolean check) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.check = check;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public boolean isCheck() {
        return check;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
