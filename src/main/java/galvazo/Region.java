/*
 * Plain holder for one region's code, display name and rank, filled through its setters or through
 * the three-argument constructor.
 */
package galvazo;

import androidx.annotation.NonNull;

public class Region {
    private String name = null;
    private String code = null;
    private int rank = 0;

    public Region() {
    }

    public void setRank(@NonNull int rank) {
        this.rank = rank;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    public void setCode(@NonNull String code) {
        // The code is stored upper-cased, so "gb" becomes "GB". The constructor goes through this
        // setter, so the rule holds there too.
        this.code = code.toUpperCase();
    }

    public Region(@NonNull String code, @NonNull String name, @NonNull int rank) {
        setCode(code);
        setName(name);
        setRank(rank);
    }
}
