/* Stand-in for the Baidu location SDK's BDLocation (not served by any reachable registry). */
package com.baidu.location;

public class BDLocation {
    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
