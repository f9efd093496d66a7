package pt.bridalin.pos.Utilitarios.bjw.bean;

import java.io.Serializable;

/**
 * Settings of the serial assistant, kept serialized (Base64) in the preferences under
 * "AssistData". sTimeA is the send delay in milliseconds.
 */
public class AssistBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String sTimeA = "500";
}
