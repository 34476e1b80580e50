package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class QueryCanStartGameEvent extends JJEvent
{
    private static final String KEY_PROMPT = "prompt";

    private String prompt = null;

    public QueryCanStartGameEvent()
    {
        super(52);
    }

    /**
     * Passes the same event number to JJEvent as the no-argument constructor, so both
     * constructors yield the same event kind.
     */
    public QueryCanStartGameEvent(String  sPrompt )
    {
        super(52);
        prompt = sPrompt;
    }

    @Override
    public void fromBundle(Bundle bundle)
    {
        super.fromBundle(bundle);
        prompt = bundle.getString(KEY_PROMPT);
    }


    public String getPrompt()
    {
        return prompt;
    }

    public void setPrompt(String prompt)
    {
        this.prompt = prompt;
    }


    @Override
    public Bundle toBundle()
    {
        Bundle bundle = super.toBundle();
        bundle.putString(KEY_PROMPT, prompt);
        return bundle;
    }
}
