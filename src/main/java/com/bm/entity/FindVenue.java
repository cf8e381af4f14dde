/*
 * Plain row holder for a venue entry: string title, name, distance, address and comment count, two
 * float scores, an int image field, an image URL and a selection flag.
 */
package com.bm.entity;

public class FindVenue {

            public String VenueTitle;
                            public String VenueName;
                            public String VenueDistanct;
                            public String VenueAddress;
                            public String VenueCommCount;
                            public float RatingScore;
                            public float VenueStart;
                            public boolean isSelect;
                            public int VenueImg;
                            public String imgUrl;

}
