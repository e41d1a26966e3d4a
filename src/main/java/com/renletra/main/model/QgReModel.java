/*
 * Read-only reply holder in three parts: the record, a list of places, and an AllType bundle of
 * eight option lists. Every getter returns the field itself, so callers share the same list
 * objects, and any part is null when its key was absent.
 */
package com.renletra.main.model;

import java.util.List;

/**
 * Reply of the want-ad form call: the ad itself (data), the cities (zds) and the option lists of
 * the form (allType).
 */
public class QgReModel {

    /**
     * The empty DataBean subclass gives data every field of WantModel and adds none.
     */
    private DataBean data;
    /**
     * Uses the same PlaceModel element type that AllType uses for all its option lists.
     */
    private List<PlaceModel> zds;
    private AllType allType;

    public DataBean getData() {
        return data;
    }

    public List<PlaceModel> getZds() {
        return zds;
    }

    public AllType getAllType() {
        return allType;
    }

    /**
     * One want ad, the same record as the listing's WantModel.
     */
    public static class DataBean extends WantModel {
    }

    /**
     * Groups eight lists of one element type; each getter returns its own field as is, with
     * nothing computed, merged or copied.
     */
    public static class AllType {
        private List<PlaceModel> spTypes;
        private List<PlaceModel> xzlTypes;
        private List<PlaceModel> fwpts;
        private List<PlaceModel> lcs;
        private List<PlaceModel> fls;
        private List<PlaceModel> zxs;
        private List<PlaceModel> cxs;
        private List<PlaceModel> zlfss;

        public List<PlaceModel> getSpTypes() {
            return spTypes;
        }

        public List<PlaceModel> getXzlTypes() {
            return xzlTypes;
        }

        public List<PlaceModel> getFwpts() {
            return fwpts;
        }

        public List<PlaceModel> getLcs() {
            return lcs;
        }

        public List<PlaceModel> getFls() {
            return fls;
        }

        public List<PlaceModel> getZxs() {
            return zxs;
        }

        public List<PlaceModel> getCxs() {
            return cxs;
        }

        public List<PlaceModel> getZlfss() {
            return zlfss;
        }
    }
}
