// Stand-in for the game's PlayerInventory: 36 main slots, 4 armor slots (feet first), 1 offhand slot.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class class_1661 {
    /**
     * These lists accept null and can grow, unlike the game's fixed-size defaulted lists, which
     * reject both.
     */
    public final List<class_1799> field_7547 = new ArrayList<>(Collections.nCopies(36, class_1799.field_8037));
    public final List<class_1799> field_7548 = new ArrayList<>(Collections.nCopies(4, class_1799.field_8037));
    public final List<class_1799> field_7544 = new ArrayList<>(Collections.nCopies(1, class_1799.field_8037));
    public int field_7545;
}
