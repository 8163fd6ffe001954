package com.ixsarex.cootalk.model;

import static org.junit.Assert.assertEquals;

import com.ixsarex.cootalk.util.OrderList;

import org.junit.Test;

import java.util.List;

public class PhotoRecyclerItemTest {

    @Test
    public void orderListKeepsNewestPhotosFirst() {
        List<PhotoRecyclerItem> list = new OrderList<>();
        list.add(new PhotoRecyclerItem("/a.jpg", 100));
        list.add(new PhotoRecyclerItem("/c.jpg", 300));
        list.add(new PhotoRecyclerItem("/b.jpg", 200));
        assertEquals("/c.jpg", list.get(0).getPath());
        assertEquals("/b.jpg", list.get(1).getPath());
        assertEquals("/a.jpg", list.get(2).getPath());
    }
}
