// Stand-in for Google Play services' Plus PersonBuffer: a list of people, released by close.
package com.google.android.gms.plus.model.people;

import java.util.ArrayList;
import java.util.List;

public class PersonBuffer {
    /**
     * People can only be counted here, not read; the library's buffer also has get and iteration.
     */
    private List<Person> mPeople;

    public PersonBuffer(List<Person> people) {
        mPeople = new ArrayList<Person>(people);
    }

    public int getCount() {
        return mPeople.size();
    }

    public void close() {
        mPeople = new ArrayList<Person>();
    }
}
