/*
 * Holds a cookie's name and value as they are stored in HRetrofitCreator's cookie map, with
 * value-based equality over both fields. Either field may be null, and equals and hashCode treat
 * null safely.
 */
package com.cyrabex.base.lib.network;

public class NearCookie {

    private String name;
    private String value;

    public NearCookie(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String name() {
        return this.name;
    }

    public String value() {
        return this.value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        NearCookie nearCookie = (NearCookie) o;

        // Two names that are both null count as equal; the same rule applies to the values below.
        if (name != null ? !name.equals(nearCookie.name) : nearCookie.name != null) {
            return false;
        }
        return value != null ? value.equals(nearCookie.value) : nearCookie.value == null;

    }

    @Override
    public int hashCode() {
        // Hash is 31 times the name hash plus the value hash, with 0 for a null field; for
        // example, two null fields give 0.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "NearCookie{" +
            "name='" + name + '\'' +
            ", value='" + value + '\'' +
            '}';
    }
}
