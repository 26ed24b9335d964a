package com.tibco.dialoglibrary;

/**
 * The notice of the classic UI, with Next only.
 */
public class TIBCOGenericNoticePanelWithNoCancelButton extends TIBCOGenericNoticePanel
{
    public TIBCOGenericNoticePanelWithNoCancelButton()
    {
        super(false);
    }
}
