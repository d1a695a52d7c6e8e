/*
 * A code, a list of Library objects and a total. Gson deserializes it, toString serializes it back
 * to JSON, fromJson parses it again, and it is flattened to a Parcel through UserLibraryCreator.
 * containsIssue scans every library's issues for a matching id.
 */
package com.melrelin.vdp.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserLibrary implements Parcelable {

    @SerializedName("code")
    public int code;

    @SerializedName("data")
    public List<Library> libraries = new ArrayList<>();

    @SerializedName("total")
    public int total;

    public UserLibrary() {
    }

    UserLibrary(Parcel in) {
        code = in.readInt();
        // readTypedList appends into the list created by the field initializer. The read order
        // must therefore match writeToParcel: code, then libraries, then total.
        in.readTypedList(libraries, Library.CREATOR);
        total = in.readInt();
    }

    public List<Library> getLibraries() {
        return libraries;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static UserLibrary fromJson(String string) {
        return new Gson().fromJson(string, UserLibrary.class);
    }

    public static boolean containsIssueId(int nid, List<Library> libList) {
        return containsIssue(nid, libList);
    }

    /**
     * Returns true at the first issue whose id equals nid. A null list or no match returns false.
     * For example, nid 7 with libraries holding issues 3 and 7 returns true on reaching 7. A
     * library whose getIssues returns null makes the loop throw.
     */
    public static boolean containsIssue(int nid, List<Library> libList) {
        if (libList != null) {
            for (Library lib: libList) {
                for (Issue issue: lib.getIssues()) {
                    if (nid == issue.getId()) {
                        return true;
                    }
                }
            }
        } else {
            return false;
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeTypedList(libraries);
        dest.writeInt(total);
    }

    public static final Parcelable.Creator<UserLibrary> CREATOR = new UserLibraryCreator();
}
