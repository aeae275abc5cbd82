/*
 * Loads a province and city table from the app asset jsonPCData.js once, keeps it as a single
 * shared instance, and answers picker and lookup questions about it. showProvince fills the
 * parallel pNames and pIds arrays and returns the index of a province. showCity then fills cNames
 * and cIds for one province and returns the index of a city. getPJson, getCJson and getArea look
 * up records by id, and getProListJson turns the provinces into FlowPopupVO items. Call
 * showProvince before showCity, because showCity reads pIds.
 */
package cn.selmevex.mall.common.cache;

import android.content.Context;

import cn.selmevex.mall.http.resp.FlowPopupVO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaCache {

    /**
     * Parallel arrays. Index i of pNames and pIds describes element i of jsonArr. showProvince
     * rebuilds them on each call.
     */
    private String[] pNames;
    private int[] pIds;
    /**
     * Parallel arrays for the cities of the province last chosen in showCity. They are replaced on
     * each match.
     */
    private String[] cNames;
    private int[] cIds;

    /**
     * One list instance is returned by every getProListJson call and is cleared and refilled each
     * time, so a list a caller already holds changes too.
     */
    private List<FlowPopupVO> list = new ArrayList<>();

    /**
     * Null when the asset could not be read or parsed. The search methods then return their empty
     * results.
     */
    private JSONArray jsonArr;

    private static AreaCache area;

    private AreaCache(Context ctx) {
        jsonArr = initJsonData(ctx);
    }

    /**
     * The context is used only on the first call. Later calls return the existing instance and
     * ignore ctx until destroy resets it.
     */
    public static AreaCache init(Context ctx) {
        if (area == null) {
            area = new AreaCache(ctx);
        }
        return area;
    }

    public static void destroy() {
        area = null;
    }


    // 省份数据
    public int showProvince(int pid) {
        // Returns 0 when jsonArr is null, when pid is absent, or when parsing throws part way
        // through, which can leave the arrays partly filled.
        int selecte = 0;
        try {
            if (jsonArr != null) {
                pNames = new String[jsonArr.length()];
                pIds = new int[jsonArr.length()];
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject pJson = jsonArr.getJSONObject(i);
                    pNames[i] = pJson.getString("pname");
                    pIds[i] = pJson.getInt("pid");

                    // A pid of 0 means no choice yet, so the first province is taken. For example,
                    // pid 0 with pIds {11, 12} gives pid 11 and index 0.
                    if (pid == 0 && i == 0) {
                        pid = pIds[i];
                    }

                    if (pid == pIds[i]) {
                        selecte = i;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selecte;
    }

    // 城市数据
    public int showCity(int pid, int cid) {
        int selecte = 0;
        try {
            // If showProvince has not run, pIds is null and the NullPointerException is caught,
            // giving 0. The same happens when jsonArr is null.
            for (int i = 0; i < jsonArr.length(); i++) {
                if (pid == 0) {
                    pid = pIds[0];
                }
                // pIds[i] lines up with jsonArr element i because showProvince built pIds from the
                // same array in order.
                if (pid == pIds[i]) {
                    JSONObject pJson = jsonArr.getJSONObject(i);
                    JSONArray cArr = pJson.getJSONArray("citys");
                    if (cArr != null) {
                        cNames = new String[cArr.length()];
                        cIds = new int[cArr.length()];
                        for (int j = 0; j < cArr.length(); j++) {
                            JSONObject cJson = cArr.getJSONObject(j);
                            cNames[j] = cJson.getString("cname");
                            cIds[j] = cJson.getInt("cid");

                            // A cid of 0 selects the first city, as pid 0 does for provinces. With
                            // cIds {101, 102} and cid 102, the method returns 1.
                            if (cid == 0 && j == 0) {
                                cid = cIds[j];
                            }

                            if (cid == cIds[j]) {
                                selecte = j;
                            }
                        }
                    }
                    // Only the first matching province is used, and cNames and cIds stay unchanged
                    // if no province matches.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selecte;
    }

    /**
     * Linear scan by pid. Returns null when the id is absent, when data is missing, or when a
     * record lacks an int pid.
     */
    public JSONObject getPJson(int pid) {

        try {
            if (jsonArr != null) {


                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject jsonObject = jsonArr.getJSONObject(i);
                    int id = jsonObject.getInt("pid");
                    if (pid == id)
                        return jsonObject;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null unless both the province and a city with this cid inside it exist.
     */
    public JSONObject getCJson(int pid, int cid) {

        try {
            JSONObject pJson = getPJson(pid);
            if (pJson != null) {

                JSONArray cArr = pJson.getJSONArray("citys");
                if (cArr != null && cArr.length() > 0) {
                    for (int i = 0; i < cArr.length(); i++) {
                        JSONObject jsonObject = cArr.getJSONObject(i);
                        int id = jsonObject.getInt("cid");
                        if (id == cid)
                            return jsonObject;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gives "province city" when both ids resolve, just the province name when the city is not
     * found, and "" when the province is not found.
     */
    public String getArea(int pid, int cid) {

        try {
            JSONObject pJson = getPJson(pid);
            if (pJson != null) {


                String name = pJson.getString("pname");







            JSONObject cJson = getCJson(pid, cid);
            if (cJson != null) {
                name += " " + cJson.getString("cname");
            }
            return name;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Lines are joined with no separator, so the asset must parse as one JSON array with its line
     * breaks removed. Returns null on a read or parse failure.
     */
    public JSONArray initJsonData(Context ctx) {
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        JSONArray jsonObj = null;
        try {
            StringBuffer strBuf = new StringBuffer();
            is = ctx.getAssets().open("jsonPCData.js");
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);

            String tb = "";
            while ((tb = br.readLine()) != null) {
                strBuf.append(tb);
            }
            jsonObj = new JSONArray(strBuf.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {

            try {
                if (is != null) {
                    is.close();
                }
                if (isr != null) {
                    isr.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return jsonObj;
    }

    public List<FlowPopupVO> getProListJson() {
        try {
            if (jsonArr != null) {

                list.clear();
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject pJson = jsonArr.getJSONObject(i);
                    // optInt and optString give 0 and an empty name instead of throwing when a
                    // field is missing.
                    list.add(new FlowPopupVO(pJson.optInt("pid"), pJson.optString("pname"),false));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public String[] getpNames() {
        return pNames;
    }

    public void setpNames(String[] pNames) {
        this.pNames = pNames;
    }

    public int[] getpIds() {
        return pIds;
    }

    public void setpIds(int[] pIds) {
        this.pIds = pIds;
    }

    public String[] getcNames() {
        return cNames;
    }

    public void setcNames(String[] cNames) {
        this.cNames = cNames;
    }

    public int[] getcIds() {
        return cIds;
    }

    public void setcIds(int[] cIds) {
        this.cIds = cIds;
    }
}
