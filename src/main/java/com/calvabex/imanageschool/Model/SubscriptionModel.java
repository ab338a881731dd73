/*
 * Holds one subscription plan's id, program, duration and price, all as strings, so no parsing or
 * arithmetic happens here. It is Serializable, which lets an Intent extra carry it to the billing
 * screen.
 */
package com.calvabex.imanageschool.Model;

import java.io.Serializable;

/**
 * A subscription plan, handed to the billing screen as the "subModel" extra.
 */
public class SubscriptionModel implements Serializable {
    private String Id;
    private String Program;
    private String Duration;
    private String Price;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getProgram() {
        return Program;
    }

    public void setProgram(String program) {
        Program = program;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }
}
