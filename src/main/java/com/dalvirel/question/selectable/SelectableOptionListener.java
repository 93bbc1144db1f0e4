package com.dalvirel.question.selectable;

import com.dalvirel.options.controllers.SingleCodedOptionController;

/**
 * Told when an option is clicked, before the option changes its own state.
 */
public interface SelectableOptionListener
{
	void optionWasSelected(SingleCodedOptionController option);
}
