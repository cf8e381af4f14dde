/*
 * Wraps a single image address string in a public field.
 */
package com.bm.entity;

public class MyPhoto {
    public String imageUrl;  //图片地址

}
