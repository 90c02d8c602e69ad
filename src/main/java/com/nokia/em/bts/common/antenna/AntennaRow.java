package com.nokia.em.bts.common.antenna;

/**
 * A row of the antenna file upload table: a file, its status (a text or a progress bar) and the number of
 * antennas that it goes to.
 */
public class AntennaRow {
    private String name;
    private Object status;
    private int count;

    public AntennaRow(String name, Object status, int count) {
        this.name = name;
        this.status = status;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getStatus() {
        return status;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return name;
    }
}
