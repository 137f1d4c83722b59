/*
 * Holds one chat message between the partner and a driver registration, with identity by numeric
 * id alone. The tests set myId for messages the partner sent and set yourId to the regId for
 * messages from the driver. A sent message with status 1 shows the done icon.
 */
package com.galralia.driverregistration.Model;

public class ChatMsg {
    private int id;
    private String text;
    private String date;
    private String myId;
    private String yourId;
    private String regId;
    /**
     * The tests use 0 for a message without the done mark and 1 for a message with it.
     */
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMyId() {
        return myId;
    }

    public void setMyId(String myId) {
        this.myId = myId;
    }

    public String getYourId() {
        return yourId;
    }

    public void setYourId(String yourId) {
        this.yourId = yourId;
    }

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    // One message is one upload id: an updated copy replaces the stored one (ChatMsgAdapter.updateStatusOffile)
    @Override
    public boolean equals(Object o) {
        // Text, status and every other field are ignored, so all messages whose id is still 0 are
        // equal to each other.
        return o instanceof ChatMsg && ((ChatMsg) o).id == id;
    }

    @Override
    public int hashCode() {
        // This matches equals, so hash-based collections also treat same-id messages as one.
        return id;
    }
}
