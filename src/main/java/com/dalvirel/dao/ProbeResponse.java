package com.dalvirel.dao;


import com.dalvirel.CLUtils;
import com.dalvirel.interfaces.ResponseIdInterface;

/**
 * Reply of the user to a probe, kept until uploaded. sent_at is in ms; status is one of
 * UploadHistory's UPLOADSTATUS_* values.
 */
public class ProbeResponse extends GreenDaoModel<ProbeResponseDao> implements ResponseIdInterface {

    private Long id;
    private String message_text;
    private Long probe_id;
    private Long sent_at;
    private String status;
    private Long user_id;

    public ProbeResponse() {
    }

    public ProbeResponse(Long id, String message_text, Long probe_id, Long sent_at, String status, Long user_id) {
        this.id = id;
        this.message_text = message_text;
        this.probe_id = probe_id;
        this.sent_at = sent_at;
        this.status = status;
        this.user_id = user_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMessage_text() {
        return message_text;
    }

    public void setMessage_text(String message_text) {
        this.message_text = message_text;
    }

    public Long getProbe_id() {
        return probe_id;
    }

    public void setProbe_id(Long probe_id) {
        this.probe_id = probe_id;
    }

    public Long getSent_at() {
        return sent_at;
    }

    public void setSent_at(Long sent_at) {
        this.sent_at = sent_at;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getUser_id() {
        return user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    @Override
    public long insertOrReplace(ProbeResponseDao probeResponseDao) {
        return probeResponseDao.insertOrReplace(this);
    }

    /** sent_at in the API's date and time format. */
    public String getSent_atFormatted() {
        return CLUtils.longToDateTime(sent_at / 1000);
    }

    /** The message text, which is what the upload controller reports as its id. */
    @Override
    public String getResponseId() {
        return message_text;
    }
}
