package com.tibco.dialoglibrary;

/**
 * The notice of the new UI, with Next only.
 */
public class TIBCOGenericNoticeNewUIPanelWithNoCancelButton extends TIBCOGenericNoticePanel
{
    public TIBCOGenericNoticeNewUIPanelWithNoCancelButton()
    {
        super(false);
    }
}
