package com.tibco.dialoglibrary;

/**
 * The notice of the new UI, with Next and Cancel.
 */
public class TIBCOGenericNoticeNewUIPanel extends TIBCOGenericNoticePanel
{
    public TIBCOGenericNoticeNewUIPanel()
    {
        super(true);
    }
}
