package cn.jj.service.data.db;

import cn.jj.service.data.task.JJTaskCondition;

/**
 * A condition of a task config item (TaskCondition element): the task module's JJTaskCondition
 * under the names the task config reader and the task screen use.
 */
public class TaskCondition extends JJTaskCondition {
	public int getType() {
		return getDataType();
	}

	public void setType(int type) {
		setDataType(type);
	}

	public int getId() {
		return getDataId();
	}

	public void setId(int id) {
		setDataId(id);
	}

	public void setName(String name) {
		setInstruction(name);
	}
}
