/*
 * Turns the ranking reply body into a fixed tree of objects: a Ranking with a master branch and a
 * concubine branch, each split into day, week and month periods, and each period holding a list of
 * ranked user entries. Parsing runs top-down. parseJsonBody hands the "ranking" object to
 * Ranking.parseJson, which passes "concubine" and "master" down, each of which passes "day",
 * "week" and "month" down, and each period reads its "list" array into entries through that entry
 * type's parseJson. Every node except the list elements is created along with its parent, so the
 * whole tree exists before any JSON is read, and no state is shared between branches.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.IRes;
import com.selralor.dawanjia.http.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * <p>
 * Description:
 * 排行榜
 */
public class QueryChartListRes extends BaseRes {

    /**
     * Created along with the response and never reassigned by parseJsonBody, which hands this
     * object to JsonUtils.parseToObject to be filled in place. Callers therefore get a non-null
     * ranking, with non-null branches and periods, even when nothing has been parsed yet.
     */
    public Ranking ranking = new Ranking();

    /**
     * Reads only the "ranking" key of the body. The values go into the existing ranking object,
     * whose parseJson carries out the rest of the walk down the tree.
     */
    @Override
    public void parseJsonBody(JSONObject jsonObject) throws Exception {
        JsonUtils.parseToObject(jsonObject, "ranking", ranking);
    }

    /**
     * Root of the chart tree. Its two branches have the same shape but are separate nested types,
     * so a Master.Day cannot be passed where a Concubine.Day is expected, even though the fields
     * match.
     */
    public static class Ranking implements IRes {
        public Concubine concubine = new Concubine();
        public Master master = new Master();

        /**
         * Fills concubine first, then master. No exception is caught here, so if parsing concubine
         * throws, master is left as freshly constructed, with three empty period lists.
         */
        @Override
        public void parseJson(JSONObject jsonObject) throws Exception {
            JsonUtils.parseToObject(jsonObject, "concubine", concubine);
            JsonUtils.parseToObject(jsonObject, "master", master);
        }

        /**
         * Master branch with one slot per period. Each slot is created up front and filled in
         * place by parseJson, so day, week and month start out non-null.
         */
        public static class Master implements IRes {
            public Day day = new Day();
            public Week week = new Week();
            public Month month = new Month();


            /**
             * Descends into "day", "week" and "month" in that order. An exception from an earlier
             * period propagates out at once, and the later periods keep their empty lists.
             */
            @Override
            public void parseJson(JSONObject jsonObject) throws Exception {
                JsonUtils.parseToObject(jsonObject, "day", day);
                JsonUtils.parseToObject(jsonObject, "week", week);
                JsonUtils.parseToObject(jsonObject, "month", month);
            }

            /**
             * Month period of the master ranking. Its only data is the entries read from the
             * period's "list" array.
             */
            public static class Month implements IRes {
                /**
                 * Starts empty and is filled in place by parseToList, so a period with no parsed
                 * entries shows an empty list rather than null. The element type is Month.List,
                 * not java.util.List.
                 */
                public ArrayList<List> list = new ArrayList<>();

                /**
                 * Passes List.class so the entries take this period's own nested type. Inside
                 * Month, the name List refers to Month.List.
                 */
                @Override
                public void parseJson(JSONObject jsonObject) throws Exception {
                    JsonUtils.parseToList(jsonObject, "list", list, List.class);
                }

                /**
                 * One ranked user. Because this nested class is named List, code inside Month has
                 * to write java.util.List in full to mean the collection interface.
                 */
                public static class List implements IRes {
                    public String uid;
                    public String nickname;
                    public String avatar;
                    /**
                     * sex is kept as the raw integer from the reply. No label is derived from it
                     * here.
                     */
                    public int sex;
                    public long grade;
                    public String grade_img;
                    public String city;
                    public long worth;
                    public long harem_num;
                    public long harem_opv;
                    public String vip_img;
                    public boolean is_follow;
                    public boolean is_vip;

                    /**
                     * Copies each key straight into the field of the same name. The two flags are
                     * the only converted values; strings, ints and longs are stored as JsonUtils
                     * returns them.
                     */
                    @Override
                    public void parseJson(JSONObject jsonObject) throws Exception {
                        this.uid = JsonUtils.getString(jsonObject, "uid");
                        this.nickname = JsonUtils.getString(jsonObject, "nickname");
                        this.avatar = JsonUtils.getString(jsonObject, "avatar");
                        this.sex = JsonUtils.getInt(jsonObject, "sex");
                        this.grade = JsonUtils.getLong(jsonObject, "grade");
                        this.grade_img = JsonUtils.getString(jsonObject, "grade_img");
                        this.city = JsonUtils.getString(jsonObject, "city");
                        this.worth = JsonUtils.getLong(jsonObject, "worth");
                        this.harem_num = JsonUtils.getLong(jsonObject, "harem_num");
                        this.harem_opv = JsonUtils.getLong(jsonObject, "harem_opv");
                        this.vip_img = JsonUtils.getString(jsonObject, "vip_img");
                        // Only the number 1 counts as true. An is_follow of 1 gives true, while 0,
                        // 2 or any other value gives false. is_vip on the next line follows the
                        // same rule.
                        this.is_follow = JsonUtils.getInt(jsonObject, "is_follow") == 1;
                        this.is_vip = JsonUtils.getInt(jsonObject, "is_vip") == 1;
                    }
                }
            }

            /**
             * Week period of the master ranking. It is parsed exactly like Month, but Week.List is
             * a type of its own.
             */
            public static class Week implements IRes {
                public ArrayList<List> list = new ArrayList<>();

                @Override
                public void parseJson(JSONObject jsonObject) throws Exception {
                    // Reads the week's "list" array, using Week.List as the element type.
                    JsonUtils.parseToList(jsonObject, "list", list, List.class);
                }

                /**
                 * Week entry. It has the same thirteen fields and the same key-to-field mapping as
                 * Month.List.
                 */
                public static class List implements IRes {
                    public String uid;
                    public String nickname;
                    public String avatar;
                    public int sex;
                    public long grade;
                    public String grade_img;
                    public String city;
                    public long worth;
                    public long harem_num;
                    public long harem_opv;
                    public String vip_img;
                    public boolean is_follow;
                    public boolean is_vip;

                    @Override
                    public void parseJson(JSONObject jsonObject) throws Exception {
                        this.uid = JsonUtils.getString(jsonObject, "uid");
                        this.nickname = JsonUtils.getString(jsonObject, "nickname");
                        this.avatar = JsonUtils.getString(jsonObject, "avatar");
                        this.sex = JsonUtils.getInt(jsonObject, "sex");
                        this.grade = JsonUtils.getLong(jsonObject, "grade");
                        this.grade_img = JsonUtils.getString(jsonObject, "grade_img");
                        this.city = JsonUtils.getString(jsonObject, "city");
                        this.worth = JsonUtils.getLong(jsonObject, "worth");
                        this.harem_num = JsonUtils.getLong(jsonObject, "harem_num");
                        this.harem_opv = JsonUtils.getLong(jsonObject, "harem_opv");
                        this.vip_img = JsonUtils.getString(jsonObject, "vip_img");
                        // As in the month entry, is_follow and is_vip are true only when the value
                        // is exactly 1.
                        this.is_follow = JsonUtils.getInt(jsonObject, "is_follow") == 1;
                        this.is_vip = JsonUtils.getInt(jsonObject, "is_vip") == 1;
                    }
                }
            }

            /**
             * Day period of the master ranking, parsed the same way as Week and Month.
             */
            public static class Day implements IRes {
                public ArrayList<List> list = new ArrayList<>();

                @Override
                public void parseJson(JSONObject jsonObject) throws Exception {
                    JsonUtils.parseToList(jsonObject, "list", list, List.class);
                }

                /**
                 * Day entry. Its fields and parsing match the other period entries one for one, so
                 * any change to the entry format has to be made in each of the six List classes in
                 * this response.
                 */
                public static class List implements IRes {
                    public String uid;
                    public String nickname;
                    public String avatar;
                    public int sex;
                    public long grade;
                    public String grade_img;
                    public String city;
                    public long worth;
                    public long harem_num;
                    public long harem_opv;
                    public String vip_img;
                    public boolean is_follow;
                    public boolean is_vip;

                    @Override
                    public void parseJson(JSONObject jsonObject) throws Exception {
                        this.uid = JsonUtils.getString(jsonObject, "uid");
                        this.nickname = JsonUtils.getString(jsonObject, "nickname");
                        this.avatar = JsonUtils.getString(jsonObject, "avatar");
                        this.sex = JsonUtils.getInt(jsonObject, "sex");
                        this.grade = JsonUtils.getLong(jsonObject, "grade");
                        this.grade_img = JsonUtils.getString(jsonObject, "grade_img");
                        this.city = JsonUtils.getString(jsonObject, "city");
                        this.worth = JsonUtils.getLong(jsonObject, "worth");
                        this.harem_num = JsonUtils.getLong(jsonObject, "harem_num");
                        this.harem_opv = JsonUtils.getLong(jsonObject, "harem_opv");
                        this.vip_img = JsonUtils.getString(jsonObject, "vip_img");
                        this.is_follow = JsonUtils.getInt(jsonObject, "is_follow") == 1;
                        this.is_vip = JsonUtils.getInt(jsonObject, "is_vip") == 1;
                    }
                }
            }
        }

        /**
         * Concubine branch, shaped like Master but with its own day, week and month types. Data
         * read here never lands in the master branch.
         */
        public static class Concubine implements IRes {
            public Day day = new Day();
            public Week week = new Week();
            public Month month = new Month();


            /**
             * Walks the "concubine" object handed down by Ranking, in the same day, week, month
             * order as Master.parseJson. An exception in one period leaves the later ones empty.
             */
            @Override
            public void parseJson(JSONObject jsonObject) throws Exception {
                JsonUtils.parseToObject(jsonObject, "day", day);
                JsonUtils.parseToObject(jsonObject, "week", week);
                JsonUtils.parseToObject(jsonObject, "month", month);
            }

            /**
             * Concubine month period, holding the entries of its "list" array.
             */
            public static class Month implements IRes {
                public ArrayList<List> list = new ArrayList<>();

                @Override
                public void parseJson(JSONObject jsonObject) throws Exception {
                    JsonUtils.parseToList(jsonObject, "list", list, List.class);
                }

                /**
                 * Concubine month entry. It mirrors Master.Month.List field for field but is a
                 * distinct type.
                 */
                public static class List implements IRes {
                    public String uid;
                    public String nickname;
                    public String avatar;
                    public int sex;
                    public long grade;
                    public String grade_img;
                    public String city;
                    public long worth;
                    public long harem_num;
                    public long harem_opv;
                    public String vip_img;
                    public boolean is_follow;
                    public boolean is_vip;

                    @Override
                    public void parseJson(JSONObject jsonObject) throws Exception {
                        this.uid = JsonUtils.getString(jsonObject, "uid");
                        this.nickname = JsonUtils.getString(jsonObject, "nickname");
                        this.avatar = JsonUtils.getString(jsonObject, "avatar");
                        this.sex = JsonUtils.getInt(jsonObject, "sex");
                        this.grade = JsonUtils.getLong(jsonObject, "grade");
                        this.grade_img = JsonUtils.getString(jsonObject, "grade_img");
                        this.city = JsonUtils.getString(jsonObject, "city");
                        this.worth = JsonUtils.getLong(jsonObject, "worth");
                        this.harem_num = JsonUtils.getLong(jsonObject, "harem_num");
                        this.harem_opv = JsonUtils.getLong(jsonObject, "harem_opv");
                        this.vip_img = JsonUtils.getString(jsonObject, "vip_img");
                        this.is_follow = JsonUtils.getInt(jsonObject, "is_follow") == 1;
                        this.is_vip = JsonUtils.getInt(jsonObject, "is_vip") == 1;
                    }
                }
            }

            /**
             * Concubine week period. Its list is filled from the "list" key of the "week" object.
             */
            public static class Week implements IRes {
                public ArrayList<List> list = new ArrayList<>();

                @Override
                public void parseJson(JSONObject jsonObject) throws Exception {
                    JsonUtils.parseToList(jsonObject, "list", list, List.class);
                }

                /**
                 * Concubine week entry, with the same thirteen keys read into the same thirteen
                 * fields.
                 */
                public static class List implements IRes {
                    public String uid;
                    public String nickname;
                    public String avatar;
                    public int sex;
                    public long grade;
                    public String grade_img;
                    public String city;
                    public long worth;
                    public long harem_num;
                    public long harem_opv;
                    public String vip_img;
                    public boolean is_follow;
                    public boolean is_vip;

                    @Override
                    public void parseJson(JSONObject jsonObject) throws Exception {
                        this.uid = JsonUtils.getString(jsonObject, "uid");
                        this.nickname = JsonUtils.getString(jsonObject, "nickname");
                        this.avatar = JsonUtils.getString(jsonObject, "avatar");
                        this.sex = JsonUtils.getInt(jsonObject, "sex");
                        this.grade = JsonUtils.getLong(jsonObject, "grade");
                        this.grade_img = JsonUtils.getString(jsonObject, "grade_img");
                        this.city = JsonUtils.getString(jsonObject, "city");
                        this.worth = JsonUtils.getLong(jsonObject, "worth");
                        this.harem_num = JsonUtils.getLong(jsonObject, "harem_num");
                        this.harem_opv = JsonUtils.getLong(jsonObject, "harem_opv");
                        this.vip_img = JsonUtils.getString(jsonObject, "vip_img");
                        this.is_follow = JsonUtils.getInt(jsonObject, "is_follow") == 1;
                        this.is_vip = JsonUtils.getInt(jsonObject, "is_vip") == 1;
                    }
                }
            }

            /**
             * Concubine day period, the first of the three that Concubine.parseJson reads.
             */
            public static class Day implements IRes {
                public ArrayList<List> list = new ArrayList<>();

                @Override
                public void parseJson(JSONObject jsonObject) throws Exception {
                    JsonUtils.parseToList(jsonObject, "list", list, List.class);
                }

                /**
                 * Concubine day entry. As with the other five entry types, inside its enclosing
                 * class the name List means this class.
                 */
                public static class List implements IRes{
                    public String uid;
                    public String nickname;
                    public String avatar;
                    public int sex;
                    public long grade;
                    public String grade_img;
                    public String city;
                    public long worth;
                    public long harem_num;
                    public long harem_opv;
                    public String vip_img;
                    public boolean is_follow;
                    public boolean is_vip;

                    /**
                     * Reads the same thirteen keys as every other ranking entry. If the reply
                     * gains a key, each of the six entry parseJson methods needs the new line.
                     */
                    @Override
                    public void parseJson(JSONObject jsonObject) throws Exception {
                        this.uid = JsonUtils.getString(jsonObject, "uid");
                        this.nickname = JsonUtils.getString(jsonObject, "nickname");
                        this.avatar = JsonUtils.getString(jsonObject, "avatar");
                        this.sex = JsonUtils.getInt(jsonObject, "sex");
                        this.grade = JsonUtils.getLong(jsonObject, "grade");
                        this.grade_img = JsonUtils.getString(jsonObject, "grade_img");
                        this.city = JsonUtils.getString(jsonObject, "city");
                        this.worth = JsonUtils.getLong(jsonObject, "worth");
                        this.harem_num = JsonUtils.getLong(jsonObject, "harem_num");
                        this.harem_opv = JsonUtils.getLong(jsonObject, "harem_opv");
                        this.vip_img = JsonUtils.getString(jsonObject, "vip_img");
                        this.is_follow = JsonUtils.getInt(jsonObject, "is_follow") == 1;
                        this.is_vip = JsonUtils.getInt(jsonObject, "is_vip") == 1;
                    }
                }
            }
        }
    }
}
