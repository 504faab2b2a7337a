/*
 * Section list entry for the commodity adapter: either a header row with its title text, or an
 * item row holding a Commodity.
 */
package com.cyvitec.store.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class CommoditySection extends SectionEntity<Commodity>{

    public CommoditySection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public CommoditySection(Commodity commodity) {
        super(commodity);
    }
}
