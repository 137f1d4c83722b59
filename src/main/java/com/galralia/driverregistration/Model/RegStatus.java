/*
 * Carries one row of the registration list: driver name, status text, registration number and
 * date, as the strings MainActivity reads from the server answer. All four are set once in the
 * constructor, and there are no setters.
 */
package com.galralia.driverregistration.Model;

public class RegStatus {
    private String driverName;
    private String status;
    private String regNo;
    private String date;

    public RegStatus(String driverName, String status, String regNo, String date) {
        this.driverName = driverName;
        this.status = status;
        this.regNo = regNo;
        this.date = date;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getStatus() {
        return status;
    }

    public String getRegNo() {
        return regNo;
    }

    public String getDate() {
        return date;
    }
}
